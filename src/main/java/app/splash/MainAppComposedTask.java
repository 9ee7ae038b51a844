/*
 * Runs as a coroutine body that records one analytics event and returns Unit without ever
 * suspending. Each call copies the captured route and timeout into a new instance bound to the
 * caller's continuation.
 */
package app.splash;

import app.web.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Logs the main_app_composed event with the start route and startup timeouts.
public final class MainAppComposedTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public MainAppComposedTask(String str, long j, Continuation continuation) {
        super(2, continuation);
        this.startRoute = str;
        this.authTimeoutMs = j;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh copy through create, then runs its body with the unit value.
        return ((MainAppComposedTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Carries over only startRoute and authTimeoutMs; the old continuation is replaced by the
        // given one.
        return new MainAppComposedTask(this.startRoute, this.authTimeoutMs, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons var2 = CoroutineSingletons.COROUTINE_SUSPENDED;
            // A failed result passed in is rethrown here before any event is built.
            ResultKt.throwOnFailure(obj);
            JSONObject props = new JSONObject();
            props.put("start_route", this.startRoute);
            // The force-continue value is a fixed 8000 ms, while the auth timeout comes from the
            // constructor.
            props.put("splash_force_continue_ms", 8000L);
            props.put("auth_timeout_ms", this.authTimeoutMs);
            AnalyticsTracker.track("main_app_composed", props);
            return Unit.INSTANCE;
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown through sneakyThrow and reaches the
            // caller as the original exception, unwrapped.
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
