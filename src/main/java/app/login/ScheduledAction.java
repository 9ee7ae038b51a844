/*
 * Runs one of two delayed jobs, chosen by kind, as a resumable coroutine: the watchdog is kind 10,
 * and the domain rebuild is kind 11 or any other kind. first and second carry the job's inputs,
 * and create copies them with kind into a fresh instance per run. label records the single
 * suspension, which is a delay for the watchdog and DomainManager.selectDomain for the rebuild.
 * Rebuild state changes go out as WebStateCoroutine launches on the model's scope from
 * AppServices.scopeOf.
 */
package app.login;

import android.util.Log;

import app.AppServices;

import app.domain.DomainManager;
import app.web.EventBuilder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.DelayKt;

/**
 * Kind 10: the white-screen watchdog of one load; after its wait it runs the tracker's page check for the URL.
 * Kind 11: the rebuild on a domain that failed; the loading state is shown, DomainManager picks the domain to use
 * (the same one while it is healthy) and the WebView is rebuilt on its home, or the state becomes "Network Error".
 */
public final class ScheduledAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int kind;
    /**
     * For kind 10, first is the EventBuilder and second the URL. For the rebuild, first is the
     * failed domain and second the WebScreenModel.
     */
    public final Object first;
    public final Object second;
    public int label;

    public ScheduledAction(Object first, Object second, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ScheduledAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ScheduledAction(first, second, completion, kind);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 10: {
                EventBuilder tracker = (EventBuilder) first;
                String url = (String) second;
                switch (label) {
                    case 0: {
                        ResultKt.throwOnFailure(result);
                        // label is set before the delay, so the resumed call enters case 1. A
                        // cancellation during the wait is rethrown there, and the check never
                        // runs.
                        label = 1;
                        Object delayed = DelayKt.delay(EventBuilder.WATCHDOG_DELAY_MS, this);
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
                Log.i("webTrace", "confirmWhiteScreen check url=" + url + " traceId=" + tracker.traceId);
                // The check runs for the URL captured at schedule time, even if the page has moved
                // on since.
                tracker.extraProvider.invoke(url);
                return Unit.INSTANCE;
            }
            default: {
                String domain = (String) first;
                WebScreenModel model = (WebScreenModel) second;
                String selected;
                switch (label) {
                    case 0: {
                        ResultKt.throwOnFailure(result);
                        Log.i("webTrace", "scheduleRebuild domain=" + domain);
                        // The loading state, WebStateCoroutine kind 0, is launched and not
                        // awaited, so it runs alongside the domain pick.
                        BuildersKt.launch(AppServices.scopeOf(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WebStateCoroutine(model, null, 0));
                        label = 1;
                        Object picked;
                        // A synchronous throw from selectDomain goes to fail, just as a failure on
                        // resumption does.
                        try {
                            picked = DomainManager.INSTANCE.selectDomain(domain, this);
                        } catch (Throwable thrown) {
                            return fail(model, domain, thrown);
                        }
                        if (picked == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                            return picked;
                        }
                        selected = (String) picked;
                        break;
                    }
                    case 1:
                        try {
                            ResultKt.throwOnFailure(result);
                        } catch (Throwable thrown) {
                            return fail(model, domain, thrown);
                        }
                        selected = (String) result;
                        break;
                    default:
                        throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
                }
                Log.i("webTrace", "scheduleRebuild domain=" + domain + " selected=" + selected);
                // An empty pick means no usable domain, so the state becomes the network error,
                // kind 1, and no WebView is rebuilt.
                if (selected.length() == 0) {
                    BuildersKt.launch(AppServices.scopeOf(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WebStateCoroutine(model, null, 1));
                } else {
                    model.rebuildWebView("https://" + selected + "/", "domain_switch");
                }
                return Unit.INSTANCE;
            }
        }
    }

    private static Object fail(WebScreenModel model, String domain, Throwable thrown) {
        // Cancellation is rethrown so the coroutine ends as cancelled instead of showing an error.
        // Any other throwable is logged and shown as the error state, kind 2, and the job then
        // completes normally.
        if (thrown instanceof java.util.concurrent.CancellationException) {
            throw (java.util.concurrent.CancellationException) thrown;
        }
        Log.w("webTrace", "scheduleRebuild failed domain=" + domain + " error=" + thrown);
        BuildersKt.launch(AppServices.scopeOf(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WebStateCoroutine(model, null, 2));
        return Unit.INSTANCE;
    }
}
