package app.state;

import android.os.Bundle;

/**
 * A component that hands its state to the saved-state registry it is registered with.
 */
public interface SavedStateProvider {
    Bundle saveState();
}
