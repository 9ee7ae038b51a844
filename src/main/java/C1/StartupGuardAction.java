package C1;

import android.util.Log;

import app.login.StartupBlankCallback;
import app.login.WebScreenModel;
import app.web.EventBuilder;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.DelayKt;

/** Kind 5: the startup blank guard; 3500 ms after start it reads the page state for StartupBlankCallback. */
public final class StartupGuardAction extends i4.i_2 implements p4.e {

    public final int kind;
    public final WebScreenModel model;
    public int label;

    public StartupGuardAction(WebScreenModel model, g4.c_2 completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        return ((StartupGuardAction) l((g4.c_2) continuation, scope)).n(c4.n_2.a);
    }

    @Override
    public final g4.c_2 l(g4.c_2 completion, Object value) {
        return new StartupGuardAction(model, completion, kind);
    }

    @Override
    public final Object n(Object result) {
        switch (label) {
            case 0: {
                d5.b_2.H(result);
                label = 1;
                Object delayed = DelayKt.delay(3500L, this);
                if (delayed == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return delayed;
                }
                break;
            }
            case 1:
                d5.b_2.H(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        Log.i("webTrace", "startupBlankGuard check url=" + model.currentUrl + " hash=" + System.identityHashCode(model.webView));
        model.webView.evaluateJavascript(EventBuilder.PAGE_STATE_SCRIPT, new StartupBlankCallback(1, model));
        return c4.n_2.a;
    }
}
