/*
 * Carries MainViewModel.reportChannel's label and last resumed result while it is suspended; no
 * other values are saved.
 */
package app.login;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of MainViewModel.reportChannel.
public final class ChannelContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final MainViewModel this$0;

    public ChannelContinuation(MainViewModel mainViewModel, ContinuationImpl completion) {
        super(completion);
        this.this$0 = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The result is stored and label's sign bit set before reportChannel is re-entered with
        // this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.reportChannel(this);
    }
}
