/*
 * Carries a suspended MainViewModel.fetchFcmTokenWithRetry's label, four ints, an ObjectRef, a
 * long and the last resumed result.
 */
package app.login;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

// Suspend state of MainViewModel.fetchFcmTokenWithRetry.
public final class RetryContinuation extends ContinuationImpl {
    public int label;
    public int l$0;
    public int l$1;
    public int l$2;
    public int l$3;
    public Ref.ObjectRef L$0;
    public long J$0;
    public Object result;
    public final MainViewModel this$0;

    public RetryContinuation(MainViewModel mainViewModel, ContinuationImpl completion) {
        super(completion);
        this.this$0 = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the result stored and label's sign bit set, fetchFcmTokenWithRetry is re-entered
        // with 0 and this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchFcmTokenWithRetry(0, this);
    }
}
