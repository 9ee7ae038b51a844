/*
 * Resumes MainViewModel.bindAfId after a suspension: invokeSuspend stores the delivered result,
 * sets the highest bit of label to mark the resume, and calls bindAfId again with this
 * continuation.
 */
package app.login;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation for MainViewModel.bindAfId.
public final class SetStateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MainViewModel owner;

    public SetStateContinuation(MainViewModel mainViewModel, ContinuationImpl continuation) {
        this.owner = mainViewModel;
        super(continuation);
    }

    @Override // ContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.bindAfId(this);
    }
}
