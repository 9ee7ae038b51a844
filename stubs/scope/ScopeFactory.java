// Stand-in for the kotlinx.coroutines CoroutineScope(context) factory under a readable name.
package scope;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScopeKt;

public final class ScopeFactory {
    public static Object create(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }
}
