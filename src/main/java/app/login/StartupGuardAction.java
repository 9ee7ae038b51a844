/*
 * Waits 3500 ms from launch, then logs the model's current URL and WebView hash. It then runs the
 * page-state script on that WebView and passes the reply to StartupBlankCallback kind 1 with the
 * model.
 */
package app.login;

import android.util.Log;

import app.web.EventBuilder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.DelayKt;

/** Kind 5: the startup blank guard; 3500 ms after start it reads the page state for StartupBlankCallback. */
public final class StartupGuardAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int kind;
    public final WebScreenModel model;
    public int label;

    public StartupGuardAction(WebScreenModel model, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartupGuardAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // create copies model and kind into a fresh instance for each run.
        return new StartupGuardAction(model, completion, kind);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Label 0 sets 1 before the delay, so the resumed call goes to case 1. A cancelled scope
        // rethrows there, and no check runs.
        switch (label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                label = 1;
                Object delayed = DelayKt.delay(3500L, this);
                if (delayed == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return delayed;
                }
                break;
            }
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        Log.i("webTrace", "startupBlankGuard check url=" + model.currentUrl + " hash=" + System.identityHashCode(model.webView));
        // Unlike CommitTask there is no hash check: model.webView is read after the wait, so a
        // rebuilt view is the one checked.
        model.webView.evaluateJavascript(EventBuilder.PAGE_STATE_SCRIPT, new StartupBlankCallback(1, model));
        return Unit.INSTANCE;
    }
}
