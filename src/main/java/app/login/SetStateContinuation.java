package app.login;

// Continuation for MainViewModel.bindAfId.
public final class SetStateContinuation extends i4.c_2 {
    public Object result;
    public int label;
    public final MainViewModel owner;

    public SetStateContinuation(MainViewModel mainViewModel, i4.c_2 continuation) {
        this.owner = mainViewModel;
        super(continuation);
    }

    @Override // i4.c_2
    public final Object n(Object result) {
        this.result = result;
        // Sets the top bit of label and leaves the lower bits unchanged, then re-enters bindAfId
        // with this same object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.bindAfId(this);
    }
}
