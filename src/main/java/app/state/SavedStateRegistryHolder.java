/*
 * Makes the SavedStateRegistry accessor of SavedStateRegistryOwner an explicit method of this
 * interface.
 */
package app.state;

import androidx.savedstate.SavedStateRegistry;

import androidx.savedstate.SavedStateRegistryOwner;

public interface SavedStateRegistryHolder extends SavedStateRegistryOwner {
    SavedStateRegistry getSavedStateRegistry();
}
