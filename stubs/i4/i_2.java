// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda under its shrunk name: l is create (arguments
// swapped), n is invokeSuspend. kotlinx-coroutines starts it through create, so a launched block runs n.
package i4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class i_2 extends SuspendLambda implements g4.c_2 {
    public i_2(int arity, g4.c_2 completion) {
        super(arity, completion);
    }

    public g4.c_2 l(g4.c_2 completion, Object value) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    public abstract Object n(Object result);

    @Override
    public final Continuation<kotlin.Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) l(completion instanceof g4.c_2 ? (g4.c_2) completion : new Completion(completion), value);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        Object outcome = n(result);
        return outcome == h4.a_2.COROUTINE_SUSPENDED ? IntrinsicsKt.getCOROUTINE_SUSPENDED() : outcome;
    }

    /** Hands a library continuation on under the g4.c_2 type. */
    static final class Completion implements g4.c_2 {
        final Continuation<Object> delegate;

        Completion(Continuation<?> delegate) {
            this.delegate = (Continuation<Object>) delegate;
        }

        @Override
        public CoroutineContext getContext() {
            return delegate.getContext();
        }

        @Override
        public void resumeWith(Object result) {
            delegate.resumeWith(result);
        }
    }
}
