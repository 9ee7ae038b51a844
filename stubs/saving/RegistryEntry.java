// Stand-in for a Compose saveable-state entry that holds a (possibly absent) saved-state registry.
package saving;

import androidx.savedstate.SavedStateRegistry;

public final class RegistryEntry {
    public SavedStateRegistry registry;

    public RegistryEntry(SavedStateRegistry registry) {
        this.registry = registry;
    }
}
