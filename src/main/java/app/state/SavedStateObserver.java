/*
 * Re-creates classes after the owner is re-created. It waits for the owner's ON_CREATE and takes
 * the bundle saved under the androidx Restarter key from the owner's saved-state registry. It then
 * instantiates every class named in that bundle's classes_to_restore list, in list order, and
 * passes the owner to each through onRecreated. Nothing happens when no bundle or no list was
 * saved.
 */
package app.state;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * On the owner's ON_CREATE, re-creates the classes that a SavedStateRestarter listed before the owner was
 * destroyed, and hands each the owner.
 */
public final class SavedStateObserver implements LifecycleEventObserver {
    public final SavedStateRegistryHolder owner;
    public final int kind;

    public SavedStateObserver(SavedStateRegistryHolder owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_CREATE) {
            return;
        }
        // Runs once: the restored list belongs to this creation only.
        source.getLifecycle().removeObserver(this);
        // Consuming removes the entry from the registry, so a second read of this key yields null.
        Bundle restored = this.owner.getSavedStateRegistry().consumeRestoredStateForKey("androidx.savedstate.Restarter");
        if (restored == null) {
            return;
        }
        ArrayList<String> classNames = restored.getStringArrayList("classes_to_restore");
        if (classNames == null) {
            return;
        }
        for (String className : classNames) {
            recreate(className);
        }
    }

    private void recreate(String className) {
        try {
            // With initialize false, static initialisers run only when the instance is built;
            // asSubclass throws ClassCastException, which the catch below does not take, for a
            // class that is not AutoRecreated.
            Class<? extends SavedStateRegistry.AutoRecreated> type = Class.forName(className, false, SavedStateObserver.class.getClassLoader()).asSubclass(SavedStateRegistry.AutoRecreated.class);
            Constructor<? extends SavedStateRegistry.AutoRecreated> constructor = type.getDeclaredConstructor();
            // The no-argument constructor may be private; setAccessible lets newInstance call it
            // anyway.
            constructor.setAccessible(true);
            constructor.newInstance().onRecreated(this.owner);
        } catch (ReflectiveOperationException e) {
            // A missing class, a missing no-argument constructor or a constructor that throws
            // stops the loop here, with the class name in the message.
            throw new RuntimeException("Failed to re-create " + className, e);
        }
    }
}
