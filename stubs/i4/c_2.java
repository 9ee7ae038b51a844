// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl under its shrunk name: n is invokeSuspend.
package i4;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class c_2 extends ContinuationImpl implements g4.c_2 {
    public c_2(g4.c_2 completion) {
        super(completion);
    }

    public abstract Object n(Object result);

    @Override
    protected final Object invokeSuspend(Object result) {
        return n(result);
    }
}
