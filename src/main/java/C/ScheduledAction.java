package C;

import android.util.Log;

import F2.AppServices;

import app.login.WebScreenModel;
import app.login.WebStateCoroutine;
import app.web.EventBuilder;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.DelayKt;

import unnamed.DomainManager;

/**
 * Kind 10: the white-screen watchdog of one load; after its wait it runs the tracker's page check for the URL.
 * Kind 11: the rebuild on a domain that failed; the loading state is shown, DomainManager picks the domain to use
 * (the same one while it is healthy) and the WebView is rebuilt on its home, or the state becomes "Network Error".
 */
public final class ScheduledAction extends i4.i_2 implements p4.e {

    public final int kind;
    public final Object first;
    public final Object second;
    public int label;

    public ScheduledAction(Object first, Object second, g4.c_2 completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        return ((ScheduledAction) l((g4.c_2) continuation, scope)).n(c4.n_2.a);
    }

    @Override
    public final g4.c_2 l(g4.c_2 completion, Object value) {
        return new ScheduledAction(first, second, completion, kind);
    }

    @Override
    public final Object n(Object result) {
        switch (kind) {
            case 10: {
                EventBuilder tracker = (EventBuilder) first;
                String url = (String) second;
                switch (label) {
                    case 0: {
                        d5.b_2.H(result);
                        label = 1;
                        Object delayed = DelayKt.delay(EventBuilder.WATCHDOG_DELAY_MS, this);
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
                Log.i("webTrace", "confirmWhiteScreen check url=" + url + " traceId=" + tracker.traceId);
                tracker.extraProvider.invoke(url);
                return c4.n_2.a;
            }
            default: {
                String domain = (String) first;
                WebScreenModel model = (WebScreenModel) second;
                String selected;
                switch (label) {
                    case 0: {
                        d5.b_2.H(result);
                        Log.i("webTrace", "scheduleRebuild domain=" + domain);
                        A4.B_2.p(AppServices.scopeOf(model), null, new WebStateCoroutine(model, null, 0), 3);
                        label = 1;
                        Object picked;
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
                            d5.b_2.H(result);
                        } catch (Throwable thrown) {
                            return fail(model, domain, thrown);
                        }
                        selected = (String) result;
                        break;
                    default:
                        throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
                }
                Log.i("webTrace", "scheduleRebuild domain=" + domain + " selected=" + selected);
                if (selected.length() == 0) {
                    A4.B_2.p(AppServices.scopeOf(model), null, new WebStateCoroutine(model, null, 1), 3);
                } else {
                    model.rebuildWebView("https://" + selected + "/", "domain_switch");
                }
                return c4.n_2.a;
            }
        }
    }

    private static Object fail(WebScreenModel model, String domain, Throwable thrown) {
        if (thrown instanceof java.util.concurrent.CancellationException) {
            throw (java.util.concurrent.CancellationException) thrown;
        }
        Log.w("webTrace", "scheduleRebuild failed domain=" + domain + " error=" + thrown);
        A4.B_2.p(AppServices.scopeOf(model), null, new WebStateCoroutine(model, null, 2), 3);
        return c4.n_2.a;
    }
}
