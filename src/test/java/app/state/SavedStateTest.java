/*
 * Checks that the saved-state restarter keeps a list of class names in its saved Bundle. After an
 * owner is rebuilt from that Bundle, the lifecycle observer must recreate each listed class once.
 * The static recreated list records the order of the AutoRecreated callbacks.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import saving.RegistryEntry;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {
    static final List<String> recreated = new ArrayList<>();

    public static final class First implements SavedStateRegistry.AutoRecreated {
        @Override
        public void onRecreated(SavedStateRegistryOwner owner) {
            recreated.add("first");
        }
    }

    public static final class Second implements SavedStateRegistry.AutoRecreated {
        @Override
        public void onRecreated(SavedStateRegistryOwner owner) {
            recreated.add("second");
        }
    }

    /**
     * A minimal registry owner: attach must come before restore, and a null Bundle means a fresh
     * start.
     */
    static final class Owner implements SavedStateRegistryHolder {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final SavedStateRegistry registry = new SavedStateRegistry();

        Owner(Bundle restored) {
            registry.performAttach$savedstate_release(lifecycle);
            registry.performRestore$savedstate_release(restored);
        }

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }

        @Override
        public SavedStateRegistry getSavedStateRegistry() {
            return registry;
        }
    }

    @Test
    public void restarterListsClassesInOrderAndTheObserverRecreatesThem() {
        Owner before = new Owner(null);
        // SwitchLambda 4 saves the restarter's state and returns null when there is no registry or
        // no restarter yet.
        assertNull(new SwitchLambda(4, new RegistryEntry(null)).invoke());
        assertNull(new SwitchLambda(4, new RegistryEntry(before.registry)).invoke());
        SavedStateRestarter restarter = new SavedStateRestarter(before.registry);
        assertEquals(List.of(), restarter.saveState().getStringArrayList("classes_to_restore"));
        restarter.classesToRestore.add(Second.class.getName());
        restarter.classesToRestore.add(First.class.getName());
        // Second is added twice, yet it is recreated only once, in the position where it was first
        // added.
        restarter.classesToRestore.add(Second.class.getName());
        Bundle saved = (Bundle) new SwitchLambda(4, new RegistryEntry(before.registry)).invoke();

        Owner after = new Owner(saved);
        // SwitchLambda 0 registers the observer, and recreation happens at ON_CREATE, not at
        // registration.
        new SwitchLambda(0, after).invoke();
        after.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        assertEquals(List.of("second", "first"), recreated);
        // The observer consumes the restarter's restored Bundle, so a later lookup finds nothing.
        assertNull(after.registry.consumeRestoredStateForKey("androidx.savedstate.Restarter"));
    }
}
