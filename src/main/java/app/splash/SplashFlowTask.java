/*
 * Packs several no-argument callbacks into one Function0, where kind picks the body and four
 * untyped slots change meaning per kind. Kind 0 marks the splash animation finished and logs it.
 * Kind 1 handles a back press by popping a web bridge handler, navigating back, or exiting on a
 * second press. Any other kind restarts a float animation when its start or target value changes.
 */
package app.splash;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

import androidx.compose.animation.core.*;

import app.login.WebScreenModel;
import app.navigation.NavigationController;
import app.web.AnalyticsTracker;
import app.web.SessionState;
import app.web.WebBridge;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class SplashFlowTask implements Function0 {
    public final int kind;
    public final Object state;
    public final Object route;
    public final Object gate;
    public final Object extra;

    /**
     * Fixes kind at 0. state holds the animation-finished flag, route the start route, gate the
     * startup gate, and extra the splash-visible flag.
     */
    public SplashFlowTask(MutableState animationFinished, String startRoute, startup.StartupGate startupGate, MutableState splashVisible) {
        this.kind = 0;
        this.state = animationFinished;
        this.route = startRoute;
        this.gate = startupGate;
        this.extra = splashVisible;
    }

    @Override
    public final Object invoke() {
        try {
            switch (kind) {
                case 0: {
                    MutableState animationFinished = (MutableState) this.state;
                    String startRoute = (String) this.route;
                    startup.StartupGate startupGate = (startup.StartupGate) this.gate;
                    State shouldShowSplash = (MutableState) this.extra;
                    // The flag is set before logging, so a JSON error below still leaves the
                    // animation marked finished.
                    animationFinished.setValue(Boolean.TRUE);
                    JSONObject props = new JSONObject();
                    props.put("start_route", startRoute);
                    // Only the gate's class simple name is logged, not its contents.
                    props.put("startup_gate", startupGate.getClass().getSimpleName());
                    // Unboxes the visible flag, so a null value throws NullPointerException.
                    props.put("is_splash_visible", ((Boolean) shouldShowSplash.getValue()).booleanValue());
                    AnalyticsTracker.track("splash_animation_finished", props);
                    return Unit.INSTANCE;
                }
                case 1: {
                    WebScreenModel webScreen = (WebScreenModel) this.state;
                    NavigationController navState = (NavigationController) this.extra;
                    Context context = (Context) this.route;
                    MutableLongState backPressTracker = (MutableLongState) this.gate;
                    ArrayList handlers = webScreen.jsBridgeHandlers;
                    boolean empty = handlers.isEmpty();
                    Activity activity = null;
                    // The web page gets the press first. While any bridge handler is registered,
                    // the last one is removed and onNativeBack is sent with no payload. The send
                    // is skipped when the session or its bridge is null.
                    if (!empty) {
                        handlers.remove(CollectionsKt.getLastIndex(handlers));
                        SessionState session = webScreen.jsBridgeManager;
                        if (session != null) {
                            WebBridge bridge = session.bridge;
                            if (bridge != null) {
                                bridge.sendEvent("onNativeBack", null);
                            }
                        }
                    } else if (navState.navigator.canGoBack()) {
                        navState.goBack();
                    } else {
                        long now = System.currentTimeMillis();
                        // A second press within 2000 ms of the stored time exits. A stored 10000
                        // and now 11500 differ by 1500, so the Activity finishes. At 12500 the gap
                        // is 2500, so the time is stored and the hint is shown instead.
                        if (now - backPressTracker.getLongValue() < 2000L) {
                            // Finishing only happens when the context is an Activity; with any
                            // other context the second press does nothing.
                            if (context instanceof Activity) {
                                activity = (Activity) context;
                            }
                            if (activity != null) {
                                activity.finish();
                            }
                        } else {
                            backPressTracker.setLongValue(now);
                            // Duration 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(context, "Press back again to exit", 0).show();
                        }
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    Float initialValue = (Float) this.state;
                    m.y_2 animationState = (m.y_2) this.extra;
                    Float targetValue = (Float) this.route;
                    AnimationSpec animationSpec = (AnimationSpec) this.gate;
                    // Only a change in the initial or target value rebuilds the animation, so
                    // repeated calls with the same pair do nothing.
                    if (!initialValue.equals(animationState.l) || !targetValue.equals(animationState.m_3)) {
                        animationState.l = initialValue;
                        animationState.m_3 = targetValue;
                        // The new animation runs from the given start to the given target, using
                        // the given spec and the Float vector converter.
                        animationState.o = new TargetBasedAnimation(animationSpec, VectorConvertersKt.getVectorConverter(kotlin.jvm.internal.FloatCompanionObject.INSTANCE), initialValue, targetValue, null);
                        animationState.s.b.setValue(Boolean.TRUE);
                        animationState.p = false;
                        animationState.q = true;
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (JSONException e) {
            // JSONException from building properties is rethrown unwrapped through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    /**
     * Takes kind from the caller, and the argument order is state, extra, route, gate. For kind 1
     * the second argument is the navigation controller, the third the context and the fourth the
     * back-press time state.
     */
    public SplashFlowTask(Object state, Object extra, Object route, Object gate, int kind) {
        this.kind = kind;
        this.state = state;
        this.extra = extra;
        this.route = route;
        this.gate = gate;
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
