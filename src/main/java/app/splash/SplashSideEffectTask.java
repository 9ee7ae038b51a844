/*
 * Runs one of four coroutine bodies, chosen by kind, that react to splash and web screen state.
 * Kind 0 logs the splash finish once the startup gate is ready. Kind 1 plays the splash sound.
 * Kind 2 loads a pending link into the WebView. Kind 3 tears down a replaced WebView. Each invoke
 * builds a fresh instance through create with the same slots and the caller's continuation, then
 * runs invokeSuspend with Unit. No branch suspends; each returns Unit in one pass.
 */
package app.splash;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import android.media.SoundPool;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.login.Ready;
import app.login.WebScreenModel;
import app.route.RouteInfo;
import app.routing.UrlHelper;
import app.screen.ScreenInfo;
import app.web.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

// Coroutine body shared by several launched effects; kind selects which one runs.
public final class SplashSideEffectTask extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Kind 2 constructor. subject is the screen info, secondary the route info, extra the web
     * screen model, and primary the link state.
     */
    public SplashSideEffectTask(ScreenInfo screenInfo, RouteInfo routeInfo, WebScreenModel webScreenModel,
                                MutableState link, Continuation continuation) {
        super(2, continuation);
        this.kind = 2;
        this.subject = screenInfo;
        this.secondary = routeInfo;
        this.extra = webScreenModel;
        this.primary = link;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Every kind takes the same path here; only create differs between kinds.
        switch (this.kind) {
            case 0 -> {
                return ((SplashSideEffectTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            }
            case 1 -> {
                return ((SplashSideEffectTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            }
            case 2 -> {
                return ((SplashSideEffectTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            }
            default -> {
                return ((SplashSideEffectTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Rebuilds the task with the same captured objects and the new continuation, casting each
        // slot back to the type its kind's constructor expects. Kinds 0 and 1 go through the
        // generic constructor with the kind passed explicitly.
        switch (this.kind) {
            case 0 -> {
                return new SplashSideEffectTask((startup.StartupGate) this.subject, (MutableState) this.primary,
                        (MutableState) this.secondary, (String) this.extra, continuation, 0);
            }
            case 1 -> {
                return new SplashSideEffectTask((SoundPool) this.subject, (MutableState) this.primary,
                        (MutableState) this.secondary, (MutableIntState) this.extra, continuation, 1);
            }
            case 2 -> {
                return new SplashSideEffectTask((ScreenInfo) this.subject, (RouteInfo) this.secondary,
                        (WebScreenModel) this.extra, (MutableState) this.primary, continuation);
            }
            default -> {
                return new SplashSideEffectTask((WebView) this.subject, (WebScreenModel) this.primary,
                        (String) this.extra, (String) this.secondary, continuation);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object rawResult) {
        try {
            Unit unit = Unit.INSTANCE;
            switch (this.kind) {
                case 0 -> {
                    MutableState pending = (MutableState) secondary;
                    CoroutineSingletons suspendedOne = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(rawResult);
                    // Only a Ready gate can finish the splash; any other gate state leaves
                    // everything as it is.
                    Ready readyCase = subject instanceof Ready ? (Ready) subject : null;
                    if (readyCase == null) {
                        return unit;
                    } else if (!((Boolean) ((MutableState) primary).getValue()).booleanValue()
                            || !((Boolean) pending.getValue()).booleanValue()) {
                        return unit;
                    } else {
                        JSONObject propsOne = new JSONObject();
                        propsOne.put("start_route", (String) extra);
                        propsOne.put("startup_ready_reason", readyCase.reason);
                        propsOne.put("finish_source", "startup_ready_after_animation");
                        AnalyticsTracker.track("splash_finished", propsOne);
                        // Cleared only after tracking, so a JSON error above leaves pending true.
                        pending.setValue(Boolean.FALSE);
                        return unit;
                    }
                }
                case 1 -> {
                    MutableState pending = (MutableState) secondary;
                    CoroutineSingletons suspendedTwo = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(rawResult);
                    // Plays only while both flags are true, and clears pending afterwards so the
                    // sound does not repeat on the next run.
                    if (!((Boolean) ((MutableState) primary).getValue()).booleanValue()
                            || !((Boolean) pending.getValue()).booleanValue()) {
                        return unit;
                    } else {
                        Log.d("SplashScreen", "play splash sound");
                        ((SoundPool) subject).play(((MutableIntState) extra).getIntValue(), 1.0F, 1.0F, 0, 0, 1.0F);
                        AnalyticsTracker.trackSimple("splash_audio_played");
                        pending.setValue(Boolean.FALSE);
                        return unit;
                    }
                }
                case 2 -> {
                    CoroutineSingletons suspendedFour = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(rawResult);
                    // The trace line records the time, screen URL, route URL, link and the
                    // WebView's current URL before any decision is made.
                    long timestamp = System.currentTimeMillis();
                    ScreenInfo screenInfo = (ScreenInfo) subject;
                    String baseUrl = screenInfo.url;
                    RouteInfo routeInfo = (RouteInfo) secondary;
                    String route = UrlHelper.routeUrl(routeInfo);
                    State link = (MutableState) primary;
                    String stateLink = (String) link.getValue();
                    WebScreenModel webScreenModel = (WebScreenModel) extra;
                    String webViewUrl = webScreenModel.webView.getUrl();
                    StringBuilder builder = new StringBuilder("LaunchedEffect(link) ts=");
                    builder.append(timestamp);
                    builder.append(" screenUrl=");
                    builder.append(baseUrl);
                    m.l_2.n(builder, " routeUrl=", route, " link=", stateLink);
                    builder.append(" current=");
                    builder.append(webViewUrl);
                    Log.i("webTrace", builder.toString());

                    String computedRouteUrl = UrlHelper.routeUrl(routeInfo);
                    // A link is loaded only when the screen's URL matches the URL built from the
                    // route info, the link is non-empty, and the WebView is not already on it.
                    // With screen and route both at A, link B and the WebView at A, B is loaded. A
                    // WebView already at B is left alone.
                    if (Intrinsics.areEqual(baseUrl, computedRouteUrl)) {
                        String currentLink = (String) link.getValue();
                        // The link value must not be null, since its length is read.
                        if (currentLink.length() > 0) {
                            String pendingLink = (String) link.getValue();
                            String webViewCurrentUrl = webScreenModel.webView.getUrl();
                            if (!Intrinsics.areEqual(pendingLink, webViewCurrentUrl)) {
                                webScreenModel.webView.loadUrl((String) link.getValue());
                            }
                        }
                    }
                    return unit;
                }
                default -> {
                    String targetUrl = (String) secondary;
                    String reason = (String) extra;
                    WebScreenModel webScreenModel = (WebScreenModel) primary;
                    WebView oldView = (WebView) subject;
                    CoroutineSingletons suspendedDefault = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(rawResult);

                    // A failure to stop loading is swallowed so the rest of the teardown still
                    // runs.
                    try {
                        oldView.stopLoading();
                    } catch (Exception e) {
                        // Ignored.
                    }
                    JSONObject fourProps = webScreenModel.webTraceProperties();
                    fourProps.put("stage", "old_webview_stop_loading");
                    fourProps.put("reason", reason);
                    fourProps.put("target_url", targetUrl);
                    // Identity hashes let the stop and destroy events be matched to the same view
                    // object.
                    fourProps.put("old_webview_hash", System.identityHashCode(oldView));
                    AnalyticsTracker.trackDetailed("webview_rebuild", fourProps);
                    // Blank clients replace the old ones, so later callbacks from the old view no
                    // longer reach the previous handlers.
                    oldView.setWebViewClient(new WebViewClient());
                    oldView.setWebChromeClient(new WebChromeClient());
                    ViewParent parent = oldView.getParent();
                    // The view is detached from its parent before destroy is called.
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(oldView);
                    }
                    oldView.destroy();
                    JSONObject refsProps = webScreenModel.webTraceProperties();
                    refsProps.put("stage", "old_webview_destroyed");
                    refsProps.put("reason", reason);
                    refsProps.put("target_url", targetUrl);
                    refsProps.put("old_webview_hash", System.identityHashCode(oldView));
                    // Both hashes go into the second event so the destroyed view and the model's
                    // current view can be told apart.
                    refsProps.put("new_webview_hash", System.identityHashCode(webScreenModel.webView));
                    AnalyticsTracker.trackDetailed("webview_rebuild", refsProps);
                    return unit;
                }
            }
        } catch (JSONException e) {
            // JSONException from building properties reaches the caller unwrapped through
            // sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    /**
     * Slot meaning depends on kind. For kind 3, subject is the old WebView, primary the model,
     * extra the reason, and secondary the target URL.
     */
    public final int kind;
    public final Object subject;
    public final Object secondary;
    public final Object extra;
    public final Object primary;

    public SplashSideEffectTask(WebView oldView, WebScreenModel webScreenModel, String reason, String targetUrl,
                                Continuation continuation) {
        super(2, continuation);
        this.kind = 3;
        this.subject = oldView;
        this.primary = webScreenModel;
        this.extra = reason;
        this.secondary = targetUrl;
    }

    /**
     * Generic constructor used for kinds 0 and 1. subject is the startup gate or the SoundPool,
     * primary and secondary are the two flag states, and extra is the start route or the sound id
     * state.
     */
    public SplashSideEffectTask(Object subject, MutableState primary, MutableState secondary, Object extra,
                                Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.subject = subject;
        this.primary = primary;
        this.secondary = secondary;
        this.extra = extra;
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
