/*
 * Carries a suspended MainViewModel.onGuestLoginSuccess's state: a GuestLoginResponse, three
 * strings, an int, label and the last resumed result.
 */
package app.login;

import com.openvision.come.model.GuestLoginResponse;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of MainViewModel.onGuestLoginSuccess.
public final class GuestLoginContinuation extends ContinuationImpl {
    public GuestLoginResponse L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public int I$0;
    public int label;
    public Object result;
    public final MainViewModel this$0;

    public GuestLoginContinuation(MainViewModel mainViewModel, ContinuationImpl completion) {
        super(completion);
        this.this$0 = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // After the result is stored and label's sign bit set, onGuestLoginSuccess is re-entered
        // with null, false, null and this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.onGuestLoginSuccess(null, false, null, this);
    }
}
