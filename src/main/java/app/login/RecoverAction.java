/*
 * Saves the given top URL, stripped by WebScreenModel.removeTrackingParams, under web_last_top_url
 * as a one-step coroutine. Each run overwrites the value, so only the latest URL survives.
 */
package app.login;

import app.AppServices;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Kind 2: remembers the page's last top URL (without its traceId) as web_last_top_url for the next start. */
public final class RecoverAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int kind;
    public final String url;

    public RecoverAction(String url, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.url = url;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RecoverAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // create carries url and kind into a fresh instance, which invoke then runs once with no
        // suspension point.
        return new RecoverAction(url, completion, kind);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // apply updates the in-memory prefs at once and writes to disk later.
        AppServices.instance().prefs().edit().putString("web_last_top_url", WebScreenModel.removeTrackingParams(url)).apply();
        return Unit.INSTANCE;
    }
}
