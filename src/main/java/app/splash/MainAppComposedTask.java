package app.splash;

import app.web.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

// Logs the main_app_composed event with the start route and startup timeouts.
public final class MainAppComposedTask extends i4.i_2 implements p4.e {

    public MainAppComposedTask(String str, long j, g4.c_2 continuation) {
        super(2, continuation);
        this.startRoute = str;
        this.authTimeoutMs = j;
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        // Builds a fresh copy through l, then runs its body with the unit value.
        return ((MainAppComposedTask) l((g4.c_2) continuation, scope)).n(c4.n_2.a);
    }

    @Override
    public final g4.c_2 l(g4.c_2 continuation, Object obj) {
        // The copy carries startRoute and authTimeoutMs, so each run logs the same inputs.
        return new MainAppComposedTask(this.startRoute, this.authTimeoutMs, continuation);
    }

    @Override
    public final Object n(Object obj) {
        try {
            h4.a_2 var2 = h4.a_2.COROUTINE_SUSPENDED;
            d5.b_2.H(obj);
            JSONObject props = new JSONObject();
            props.put("start_route", this.startRoute);
            // Always logged as 8000, whatever the constructor received.
            props.put("splash_force_continue_ms", 8000L);
            props.put("auth_timeout_ms", this.authTimeoutMs);
            AnalyticsTracker.track("main_app_composed", props);
            return c4.n_2.a;
        } catch (JSONException e) {
            // JSONException from put propagates unwrapped even though n declares no checked
            // exception.
            throw sneakyThrow(e);
        }
    }


    public final String startRoute;
    public final long authTimeoutMs;

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
