package app.tasks;

import F2.AppServices;

/** Kind 3: remembers when the renderer went away (elapsedRealtime text) as web_last_renderer_gone_at. */
public final class TimestampAction extends i4.i_2 implements p4.e {

    public final int kind;
    public final String elapsedRealtime;

    public TimestampAction(String elapsedRealtime, g4.c_2 completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.elapsedRealtime = elapsedRealtime;
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        return ((TimestampAction) l((g4.c_2) continuation, scope)).n(c4.n_2.a);
    }

    @Override
    public final g4.c_2 l(g4.c_2 completion, Object value) {
        return new TimestampAction(elapsedRealtime, completion, kind);
    }

    @Override
    public final Object n(Object result) {
        d5.b_2.H(result);
        AppServices.instance().prefs().edit().putString("web_last_renderer_gone_at", elapsedRealtime).apply();
        return c4.n_2.a;
    }
}
