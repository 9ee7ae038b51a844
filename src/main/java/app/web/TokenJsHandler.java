/*
 * Each call from the bridge makes a fresh handler that carries the message's data map and this
 * instance's kind, then runs its body at once without suspending. The token is therefore stored
 * before the call returns, and the bridge gets null as the answer.
 */
package app.web;

import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

// Bridge handlers that store the page's token: setFreshToken (kind 0) under fresh_token in the secure store,
// setAccessToken (kind 1) in the login session.
public final class TokenJsHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    public final int kind;

    public Object data;

    public TokenJsHandler(int arity, Continuation continuation, int kind) {
        super(arity, continuation);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object data, Object message, Object continuation) {
        TokenJsHandler handler = new TokenJsHandler(3, (Continuation) continuation, kind);
        handler.data = data;
        return handler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String token = (String) ((Map) data).get("token");
        switch (kind) {
            case 0: {
                // apply updates the preferences in memory at once and writes them to disk in the
                // background.
                app.storage.StoresKt.getSecureStore().edit().putString("fresh_token", token).apply();
                return null;
            }
            // Any kind other than 0 saves the token to the session.
            default: {
                app.data.SessionState.INSTANCE.saveAccessToken(token);
                return null;
            }
        }
    }
}
