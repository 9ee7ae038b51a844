// Stand-in for androidx.savedstate.SavedStateRegistry: providers by key, saved into and restored from a Bundle.
package core;

import android.os.Bundle;

import app.state.SavedStateProvider;
import app.state.SavedStateRegistryHolder;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SavedStateRegistry {
    /** A class that SavedStateObserver re-creates after its owner is re-created. */
    public interface AutoRecreated {
        void onRecreated(SavedStateRegistryHolder owner);
    }

    private final Map<String, SavedStateProvider> providers = new LinkedHashMap<>();
    private Bundle restoredState;

    /** restoredState: what performSave wrote before the owner was destroyed, or null on a first creation. */
    public SavedStateRegistry(Bundle restoredState) {
        this.restoredState = restoredState;
    }

    public void registerSavedStateProvider(String key, SavedStateProvider provider) {
        providers.put(key, provider);
    }

    /** Each provider's state under its key. */
    public void performSave(Bundle outBundle) {
        for (Map.Entry<String, SavedStateProvider> entry : providers.entrySet()) {
            outBundle.putBundle(entry.getKey(), entry.getValue().saveState());
        }
    }

    /** The state restored under key, handed out once. */
    public Bundle consumeRestoredStateForKey(String key) {
        if (restoredState == null) {
            return null;
        }
        Bundle state = restoredState.getBundle(key);
        restoredState.remove(key);
        return state;
    }
}
