/*
 * Carries MainViewModel.autoLogin's label, a saved boolean and string, and the last resumed result
 * while that call is suspended.
 */
package app.login;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of MainViewModel.autoLogin.
public final class BooleanStringContinuation extends ContinuationImpl {
    public boolean Z$0;
    public String L$0;
    public int label;
    public Object result;
    public final MainViewModel this$0;

    public BooleanStringContinuation(MainViewModel mainViewModel, ContinuationImpl completion) {
        super(completion);
        this.this$0 = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets label's sign bit, keeping its lower bits, before autoLogin is re-entered with
        // false, null and this same object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.autoLogin(false, null, this);
    }
}
