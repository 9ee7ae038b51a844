package K3;

import F2.AppServices;

import app.login.WebScreenModel;

/** Kind 2: remembers the page's last top URL (without its traceId) as web_last_top_url for the next start. */
public final class RecoverAction extends i4.i_2 implements p4.e {

    public final int kind;
    public final String url;

    public RecoverAction(String url, g4.c_2 completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.url = url;
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        return ((RecoverAction) l((g4.c_2) continuation, scope)).n(c4.n_2.a);
    }

    @Override
    public final g4.c_2 l(g4.c_2 completion, Object value) {
        return new RecoverAction(url, completion, kind);
    }

    @Override
    public final Object n(Object result) {
        d5.b_2.H(result);
        AppServices.instance().prefs().edit().putString("web_last_top_url", WebScreenModel.removeTrackingParams(url)).apply();
        return c4.n_2.a;
    }
}
