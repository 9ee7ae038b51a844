// Stand-in for kotlinx.coroutines.scheduling.DefaultScheduler under its shrunk name: holds Dispatchers.Default.
package H4;

import kotlinx.coroutines.CoroutineDispatcher;

public final class e {
    public final CoroutineDispatcher a;

    public e(CoroutineDispatcher dispatcher) {
        this.a = dispatcher;
    }
}
