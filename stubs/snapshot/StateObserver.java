// Stand-in for Compose's SnapshotStateObserver: one scope map per callback, and the sets of changed values that
// wait to be turned into invalidated scopes.
package snapshot;

import androidx.compose.runtime.collection.MutableVector;

import kotlin.jvm.functions.Function1;

import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class StateObserver {
    public final Object lock = new Object();
    public boolean sendingNotifications;
    public final MutableVector<Object> scopeMaps = new MutableVector<>(new Object[16], 0);
    private final ConcurrentLinkedQueue<Set<?>> pendingChanges = new ConcurrentLinkedQueue<>();

    public ScopeMap scopeMapFor(Function1 onChanged) {
        synchronized (lock) {
            for (int i = 0; i < scopeMaps.getSize(); i++) {
                if (((ScopeMap) scopeMaps.getContent()[i]).onChanged == onChanged) {
                    return (ScopeMap) scopeMaps.getContent()[i];
                }
            }
            ScopeMap scopeMap = new ScopeMap(onChanged);
            scopeMaps.add(scopeMap);
            return scopeMap;
        }
    }

    /** Called when a snapshot that changed these values is applied. */
    public void onChangesApplied(Set<?> changed) {
        pendingChanges.add(changed);
    }

    /** Turns the pending changes into invalidated scopes; true if any scope was invalidated. */
    public boolean drainChanges() {
        boolean invalidated = false;
        for (Set<?> changed = pendingChanges.poll(); changed != null; changed = pendingChanges.poll()) {
            synchronized (lock) {
                for (int i = 0; i < scopeMaps.getSize(); i++) {
                    invalidated |= ((ScopeMap) scopeMaps.getContent()[i]).recordInvalidation(changed);
                }
            }
        }
        return invalidated;
    }
}
