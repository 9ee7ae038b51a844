package app.state;

import androidx.lifecycle.LifecycleOwner;

import core.SavedStateRegistry;

/**
 * Lifecycle owner that also exposes its saved-state registry.
 */
public interface SavedStateRegistryHolder extends LifecycleOwner {
    SavedStateRegistry getSavedStateRegistry();
}
