package app.login;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation for MainViewModel.bindFcmToken.
public final class ResetStateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MainViewModel owner;

    public ResetStateContinuation(MainViewModel mainViewModel, ContinuationImpl continuation) {
        this.owner = mainViewModel;
        super(continuation);
    }

    @Override // ContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters bindFcmToken with a null token argument; the pending result is carried in
        // this object.
        return this.owner.bindFcmToken(null, this);
    }
}
