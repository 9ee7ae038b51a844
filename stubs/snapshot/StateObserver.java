// Stand-in for Compose's SnapshotStateObserver: one scope map per callback, and the sets of changed values that
// wait to be turned into invalidated scopes.
package snapshot;

import kotlin.jvm.functions.Function1;

import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class StateObserver {
    public final Object lock = new Object();
    public boolean sendingNotifications;
    public final MutableVector scopeMaps = new MutableVector();
    private final ConcurrentLinkedQueue<Set<?>> pendingChanges = new ConcurrentLinkedQueue<>();

    public ScopeMap scopeMapFor(Function1 onChanged) {
        synchronized (lock) {
            for (int i = 0; i < scopeMaps.size; i++) {
                if (((ScopeMap) scopeMaps.content[i]).onChanged == onChanged) {
                    return (ScopeMap) scopeMaps.content[i];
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
                for (int i = 0; i < scopeMaps.size; i++) {
                    invalidated |= ((ScopeMap) scopeMaps.content[i]).recordInvalidation(changed);
                }
            }
        }
        return invalidated;
    }
}
