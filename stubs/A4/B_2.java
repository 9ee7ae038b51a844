// Stand-in for R8-merged kotlinx.coroutines builders: CoroutineScope(context), Job() and launch$default.
package A4;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.JobKt;

public final class B_2 {
    public static F4.d_2 a(CoroutineContext context) {
        return new F4.d_2(CoroutineScopeKt.CoroutineScope(context).getCoroutineContext());
    }

    public static t0_2 b() {
        return new t0_2(JobKt.Job(null));
    }

    /** launch$default: bit 1 of mask leaves the context at its default (none). */
    public static s0_2 p(y_2 scope, CoroutineContext context, p4.e block, int mask) {
        CoroutineContext launchContext = (mask & 1) != 0 || context == null ? EmptyCoroutineContext.INSTANCE : context;
        return new s0_2(BuildersKt.launch(scope, launchContext, CoroutineStart.DEFAULT, block));
    }
}
