/*
 * Removes the stored renderer-exit time as a one-step coroutine. invoke makes a fresh copy through
 * create and runs it once, with no suspension point, so there is no label to track.
 */
package app.login;

import app.AppServices;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Kind 7: once a page commits after a renderer exit, clears web_last_renderer_gone_at. */
public final class ClearRendererGoneAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int kind;

    public ClearRendererGoneAction(int arity, Continuation completion, int kind) {
        super(arity, completion);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearRendererGoneAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The copy keeps kind; the value argument is not stored.
        return new ClearRendererGoneAction(2, completion, kind);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // apply updates the in-memory prefs at once and writes to disk later, so reads through the
        // same prefs already miss the key.
        AppServices.instance().prefs().edit().remove("web_last_renderer_gone_at").apply();
        return Unit.INSTANCE;
    }
}
