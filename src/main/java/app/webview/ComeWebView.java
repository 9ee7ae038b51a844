/*
 * A WebView set up for the app's pages that exposes a message bridge to them. The constructor sets
 * web settings and a user agent suffix, builds a WebBridge that shares one coroutine scope and
 * SessionState with the handlers registered on it by method name, keeps SessionState's insets
 * current, and attaches the bridge to the page under the name comeAppWebView. Messages from the
 * page pass postMessage's origin check, run on the view's thread, before the bridge sees them.
 * Loads, lifecycle callbacks and early draws are logged under the tag webTrace, and destroy
 * cancels the job behind the scope.
 */
package app.webview;

import N1.n_2;

import app.auth.GuestLoginHandler;
import app.bridge.BridgeCallbacks;
import app.domain.DomainManager;
import app.splash.AppBuildInfo;
import app.web.ActionJsHandler;
import app.web.BridgeJsInterface;
import app.web.DeviceJsHandler;
import app.web.InfoJsHandler;
import app.web.SessionState;
import app.web.SimpleJsHandler;
import app.web.TokenJsHandler;
import app.web.UpdateJsHandler;
import app.web.WebBridge;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.webkit.WebViewFeature;
import androidx.webkit.internal.WebMessageListenerAdapter;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;

import cn.thinkingdata.analytics.TDAnalytics;

import config.BackupDomainsKt;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class ComeWebView extends WebView {
    public static final int stable;

    /**
     * Parent job of the coroutine scope handed to SessionState and WebBridge; cancelling it in
     * destroy cancels the coroutines started in that scope.
     */
    public final CompletableJob scope;

    public final SessionState jsBridgeManager;

    static {
        stable = 0;
    }

    public ComeWebView(Context context) {
        super(context);
        this.scope = JobKt.Job(null);
        // Work in this scope runs on the main thread, where the WebView may be touched.
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(this.scope.plus(Dispatchers.getMain()));
        this.jsBridgeManager = new SessionState(context, scope);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // An https page may not load http sub-resources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        String userAgentString = getSettings().getUserAgentString();
        WebSettings userAgentSettings = getSettings();
        // Appended to the stock agent string in the form " ComeApp/normal/<version>/<build>", so
        // the default agent stays at the front.
        userAgentSettings.setUserAgentString(userAgentString + " ComeApp/normal/" + AppBuildInfo.version + "/" + AppBuildInfo.build);
        WebBridge bridge = new WebBridge(this, scope);
        this.jsBridgeManager.bridge = bridge;
        // Each key is the method name a page message asks for; several handlers share a class and
        // differ only in their last constructor argument.
        bridge.handlers.put("getAppInstanceId", new InfoJsHandler(3, null, 5));
        bridge.handlers.put("getAppInfo", new InfoJsHandler(3, null, 7));
        bridge.handlers.put("getAccessToken", new InfoJsHandler(3, null, 8));
        bridge.handlers.put("setAccessToken", new TokenJsHandler(3, null, 1));
        bridge.handlers.put("getDeviceId", new InfoJsHandler(3, null, 9));
        bridge.handlers.put("getDeviceInfo", new SimpleJsHandler(this.jsBridgeManager, null, 2));
        bridge.handlers.put("getRiskDeviceInfo", new DeviceJsHandler(this.jsBridgeManager, null, 1));
        bridge.handlers.put("reportRiskCollect", new ActionJsHandler(this.jsBridgeManager, null, 6));
        bridge.handlers.put("getUserType", new InfoJsHandler(3, null, 10));
        bridge.handlers.put("setFreshToken", new TokenJsHandler(3, null, 0));
        bridge.handlers.put("getFreshToken", new InfoJsHandler(3, null, 0));
        bridge.handlers.put("saveImage", new DeviceJsHandler(this.jsBridgeManager, null, 0));
        bridge.handlers.put("getServerInfo", new InfoJsHandler(3, null, 1));
        bridge.handlers.put("share", new ActionJsHandler(this.jsBridgeManager, null, 0));
        bridge.handlers.put("getInsets", new SimpleJsHandler(this.jsBridgeManager, null, 0));
        bridge.handlers.put("openUrlInBrowser", new ActionJsHandler(this.jsBridgeManager, null, 1));
        bridge.handlers.put("getFCMToken", new InfoJsHandler(3, null, 2));
        bridge.handlers.put("getAFId", new InfoJsHandler(3, null, 3));
        bridge.handlers.put("getChannelKey", new InfoJsHandler(3, null, 4));
        bridge.handlers.put("openUrlInWebView", new ActionJsHandler(this.jsBridgeManager, null, 2));
        bridge.handlers.put("guestLogin", new GuestLoginHandler(3, null));
        bridge.handlers.put("pushHistory", new ActionJsHandler(this.jsBridgeManager, null, 3));
        bridge.handlers.put("popHistory", new SimpleJsHandler(this.jsBridgeManager, null, 1));
        bridge.handlers.put("loginSuccess", new ActionJsHandler(this.jsBridgeManager, null, 4));
        bridge.handlers.put("updateApk", new UpdateJsHandler(this.jsBridgeManager, bridge, null));
        bridge.handlers.put("readAssetJson", new ActionJsHandler(this.jsBridgeManager, null, 5));
        bridge.handlers.put("startUpdateResource", new UpdateJsHandler(bridge, null));
        bridge.handlers.put("getChannelHash", new InfoJsHandler(3, null, 6));
        // Hands this view to the TDAnalytics SDK's JavaScript bridge setup.
        TDAnalytics.setJsBridge(this);
        // Lets pages in this view set and send cookies for other sites, which the platform refuses
        // by default on current Android versions.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        // Registered in the constructor, before any page is loaded, so insets are stored before a
        // page can ask for them.
        setWindowInsets(this.jsBridgeManager);
        // The message-listener API is used when the WebView supports it; otherwise a JavaScript
        // interface goes in under the same name, so the page sees one global either way.
        if (WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
            // The single rule "*" lets frames of any origin reach the listener.
            Set set = SetsKt.setOf("*");
            BridgeCallbacks callbacks = new BridgeCallbacks(4, bridge);
            WeakHashMap weakHashMap = M1.d_2.a;
            // Repeats the library's own feature check, so a WebView APK without the listener
            // feature throws here.
            if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            }
            n_2 provider;
            // With provider caching supported, one provider per view is kept in the weak map keyed
            // by the view, so repeated registrations reuse it and the entry goes away with the
            // view; without it a new provider wraps the view each time.
            if (WebViewFeatureInternal.CACHE_PROVIDER.isSupportedByWebView()) {
                WeakHashMap providers = M1.d_2.a;
                provider = (n_2) providers.get(this);
                if (provider == null) {
                    provider = new n_2(WebViewGlueCommunicator.getFactory().createWebView(this));
                    providers.put(this, provider);
                }
            } else {
                provider = new n_2(WebViewGlueCommunicator.getFactory().createWebView(this));
            }
            String[] origins = (String[]) set.toArray(new String[0]);
            WebViewProviderBoundaryInterface webviewProvider = provider.a;
            WebMessageListenerAdapter listener = new WebMessageListenerAdapter(callbacks);
            // The adapter is wrapped in an invocation handler so the WebView provider can call it
            // through the support-library boundary interfaces.
            webviewProvider.addWebMessageListener("comeAppWebView", origins, BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(listener));
        } else {
            // Methods marked @JavascriptInterface on this object are called on a background
            // thread, not the view's thread.
            addJavascriptInterface(new BridgeJsInterface(15, bridge), "comeAppWebView");
        }
        // Reads the settings back after setup, so the log shows the values in effect.
        logEvent("init", "cacheMode=" + getSettings().getCacheMode() + " mixedContentMode=" + getSettings().getMixedContentMode() + " domStorage=" + getSettings().getDomStorageEnabled());
    }

    private final void setWindowInsets(SessionState jsBridgeManager) {
        // kind 0 selects the WebViewTask branch that stores status and navigation bar sizes, in
        // dp, on SessionState.
        WebViewTask listener = new WebViewTask(0, this, jsBridgeManager);
        e1.m_2.b(this, listener);
    }

    public final SessionState getJsBridgeManager() {
        return this.jsBridgeManager;
    }

    /**
     * Called off the main thread, where the page's URL can't be read; a message reaches the bridge only while the
     * page is one of the app's own.
     */
    @JavascriptInterface
    public static final void postMessage(WebBridge bridge, String it) {
        // WebView methods such as getUrl must run on the view's thread, so the check and delivery
        // are posted there; the message is judged against the page loaded when the runnable runs.
        bridge.webView.post(() -> {
            // A null URL becomes the text "null", which has no https scheme, so messages that
            // arrive before any page loads are dropped.
            if (isAppOrigin(Uri.parse(String.valueOf(bridge.webView.getUrl())))) {
                bridge.onMessage(it);
            }
        });
    }

    /** Whether a page of this origin may use the bridge: https on one of the app's domains, which change at run time. */
    public static boolean isAppOrigin(Uri origin) {
        // getAuthority keeps any port and user info, so "host:8443" matches only an entry written
        // with that same port.
        String domain = origin.getAuthority();
        // Fails first on any scheme but https, then checks the active domain, the list
        // DomainManager holds and the built-in backup domains, in that order.
        return "https".equals(origin.getScheme()) && (DomainManager.activeDomain.equals(domain) || DomainManager.INSTANCE.getDomains().contains(domain) || BackupDomainsKt.defaultBackupDomains().contains(domain));
    }

    public final void logEvent(String action, String details) {
        String url = getUrl();
        String originalUrl = getOriginalUrl();
        boolean attachedToWindow = isAttachedToWindow();
        int visibility = getVisibility();
        // Maps View visibility codes 0, 4 and 8 to VISIBLE, INVISIBLE and GONE; any other value is
        // printed as its number.
        String str = visibility != 0 ? visibility != 4 ? visibility != 8 ? String.valueOf(visibility) : "GONE" : "INVISIBLE" : "VISIBLE";
        int windowVisibility = getWindowVisibility();
        // identityHashCode tells several instances apart in one log, and the timestamp is
        // wall-clock milliseconds.
        Log.i("webTrace", "ComeWebView." + action + " ts=" + System.currentTimeMillis() + " hash=" + System.identityHashCode(this) + " url=" + url + " original=" + originalUrl + " attached=" + attachedToWindow + " visibility=" + str + " windowVisibility=" + (windowVisibility != 0 ? windowVisibility != 4 ? windowVisibility != 8 ? String.valueOf(windowVisibility) : "GONE" : "INVISIBLE" : "VISIBLE") + " shown=" + isShown() + " progress=" + getProgress() + " extra=" + details);
    }

    @Override
    public final void loadUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        logEvent("loadUrl", "target=" + url);
        super.loadUrl(url);
    }

    @Override
    public final void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(additionalHttpHeaders, "additionalHttpHeaders");
        // Only the header names are logged, not their values.
        logEvent("loadUrlWithHeaders", "target=" + url + " headers=" + additionalHttpHeaders.keySet());
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Logged after super, so attached reads true.
        logEvent("onAttachedToWindow", "");
    }

    @Override
    public final void onDetachedFromWindow() {
        // Logged before super, so the line still shows the view as attached.
        logEvent("onDetachedFromWindow", "");
        super.onDetachedFromWindow();
    }

    @Override
    public final void destroy() {
        logEvent("destroy", "");
        // Cancels every coroutine started in the scope before the WebView itself is torn down.
        this.scope.cancel((CancellationException) null);
        super.destroy();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Draws are logged only while progress is 10 or less or the URL is empty, so a loaded page
        // does not log every frame; for example, progress 100 with a URL set returns before
        // logging.
        if (getProgress() > 10) {
            CharSequence url = getUrl();
            if (url != null && url.length() != 0) {
                return;
            }
        }
        logEvent("onDraw", "progress=" + getProgress());
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        logEvent("onWindowFocusChanged", "hasWindowFocus=" + hasWindowFocus);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        logEvent("onWindowVisibilityChanged", "visibility=" + visibility);
    }

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        logEvent("onVisibilityAggregated", "isVisible=" + isVisible);
    }
}
