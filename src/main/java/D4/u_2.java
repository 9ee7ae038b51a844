package D4;

import F2.AppServices;

/** Kind 7: once a page commits after a renderer exit, clears web_last_renderer_gone_at. */
public final class u_2 extends i4.i_2 implements p4.e {

    public final int kind;

    public u_2(int arity, g4.c_2 completion, int kind) {
        super(arity, completion);
        this.kind = kind;
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        return ((u_2) l((g4.c_2) continuation, scope)).n(c4.n_2.a);
    }

    @Override
    public final g4.c_2 l(g4.c_2 completion, Object value) {
        return new u_2(2, completion, kind);
    }

    @Override
    public final Object n(Object result) {
        d5.b_2.H(result);
        AppServices.instance().prefs().edit().remove("web_last_renderer_gone_at").apply();
        return c4.n_2.a;
    }
}
