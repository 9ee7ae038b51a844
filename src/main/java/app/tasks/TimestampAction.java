/*
 * A coroutine body that stores the elapsedRealtime text under web_last_renderer_gone_at in the
 * AppServices preferences. invoke builds a fresh copy through create, carrying the timestamp and
 * kind, and runs it at once with Unit, because the body never suspends.
 */
package app.tasks;

import app.AppServices;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Kind 3: remembers when the renderer went away (elapsedRealtime text) as web_last_renderer_gone_at. */
public final class TimestampAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int kind;
    public final String elapsedRealtime;

    public TimestampAction(String elapsedRealtime, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.elapsedRealtime = elapsedRealtime;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is ignored, and each call runs on its own instance, so runs share no
        // state.
        return ((TimestampAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new TimestampAction(elapsedRealtime, completion, kind);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when resumed with a failed result, before anything is written.
        ResultKt.throwOnFailure(result);
        // apply returns without waiting for the disk write.
        AppServices.instance().prefs().edit().putString("web_last_renderer_gone_at", elapsedRealtime).apply();
        return Unit.INSTANCE;
    }
}
