// Stand-in for Compose's SnapshotStateObserver.ObservedScopeMap: which scopes read which values, the scopes that
// a change invalidated, and the callback that is told of each.
package snapshot;

import androidx.collection.MutableScatterSet;

import kotlin.jvm.functions.Function1;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ScopeMap {
    public final Function1 onChanged;
    public final MutableScatterSet<Object> invalidated = new MutableScatterSet<>();
    private final Map<Object, Set<Object>> scopesByValue = new HashMap<>();

    public ScopeMap(Function1 onChanged) {
        this.onChanged = onChanged;
    }

    public void recordRead(Object value, Object scope) {
        scopesByValue.computeIfAbsent(value, key -> new LinkedHashSet<>()).add(scope);
    }

    /** Marks invalid every scope that read one of the changed values; true if there was one. */
    public boolean recordInvalidation(Set<?> changed) {
        boolean any = false;
        for (Object value : changed) {
            // The real ObservedScopeMap also invalidates readers of a derived state whose
            // dependency changed; this stub only matches values directly.
            for (Object scope : scopesByValue.getOrDefault(value, Set.of())) {
                invalidated.add(scope);
                any = true;
            }
        }
        return any;
    }
}
