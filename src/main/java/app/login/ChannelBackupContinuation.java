/*
 * Carries MainViewModel.reportChannelBackup's label and last resumed result while it is suspended;
 * it saves no other values.
 */
package app.login;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of MainViewModel.reportChannelBackup.
public final class ChannelBackupContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final MainViewModel this$0;

    public ChannelBackupContinuation(MainViewModel mainViewModel, ContinuationImpl completion) {
        super(completion);
        this.this$0 = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The result is stored and label's sign bit set before reportChannelBackup is re-entered
        // with this same object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.reportChannelBackup(this);
    }
}
