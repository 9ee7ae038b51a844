package app.login;

// Continuation for MainViewModel.bindFcmToken.
public final class ResetStateContinuation extends i4.c_2 {
    public Object result;
    public int label;
    public final MainViewModel owner;

    public ResetStateContinuation(MainViewModel mainViewModel, i4.c_2 continuation) {
        this.owner = mainViewModel;
        super(continuation);
    }

    @Override // i4.c_2
    public final Object n(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters bindFcmToken with a null token argument; the pending result is carried in
        // this object.
        return this.owner.bindFcmToken(null, this);
    }
}
