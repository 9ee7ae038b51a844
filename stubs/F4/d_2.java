// Stand-in for kotlinx.coroutines.internal.ContextScope under its shrunk name.
package F4;

import kotlin.coroutines.CoroutineContext;

public final class d_2 implements A4.y_2 {
    public final CoroutineContext context;

    public d_2(CoroutineContext context) {
        this.context = context;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }
}
