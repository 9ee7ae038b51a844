// Stand-in for kotlinx.coroutines.internal.MainDispatcherLoader under its shrunk name: a is Dispatchers.Main.
package F4;

import kotlin.coroutines.CoroutineContext;

public final class o_2 {
    public static final CoroutineContext a = kotlinx.coroutines.Dispatchers.getMain();
}
