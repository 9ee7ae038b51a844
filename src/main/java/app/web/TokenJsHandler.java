package app.web;

import java.util.Map;

// Bridge handlers that store the page's token: setFreshToken (kind 0) under fresh_token in the secure store,
// setAccessToken (kind 1) in the login session.
public final class TokenJsHandler extends i4.i_2 implements p4.f_2 {

    public final int kind;

    public Object data;

    public TokenJsHandler(int arity, g4.c_2 continuation, int kind) {
        super(arity, continuation);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object data, Object message, Object continuation) {
        TokenJsHandler handler = new TokenJsHandler(3, (g4.c_2) continuation, kind);
        handler.data = data;
        return handler.n(c4.n_2.a);
    }

    @Override
    public final Object n(Object result) {
        d5.b_2.H(result);
        String token = (String) ((Map) data).get("token");
        switch (kind) {
            case 0: {
                app.storage.StoresKt.getSecureStore().edit().putString("fresh_token", token).apply();
                return null;
            }
            default: {
                app.data.SessionState.INSTANCE.saveAccessToken(token);
                return null;
            }
        }
    }
}
