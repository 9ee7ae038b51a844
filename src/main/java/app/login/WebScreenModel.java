/*
 * Hosts one page in a custom WebView. It builds the view, loads the URL with a fresh trace id,
 * reports load and visibility events, and replaces the view when loading fails. The constructor
 * reads startup context from app preferences (entry source and route, last top URL, last
 * renderer-exit time) and derives the high-risk flag, which gates both the startup guard and
 * silent rebuild. UI state and the rebuild counter are MutableStateFlows exposed read-only, and
 * every update in this class goes through a getValue/compareAndSet retry loop. Every new view
 * comes from createWebView, which both the constructor and rebuildWebView call. The static URL
 * helpers split off the fragment and the query, filter parameters, and join them back together.
 */
package app.login;

import app.AppServices;

import app.domain.DomainManager;
import app.navigation.AppNavigator;

import app.splash.SplashSideEffectTask;

import app.web.AnalyticsTracker;
import app.web.EventBuilder;
import app.web.SessionState;
import app.web.TracePropertiesRef;
import app.web.WebTraceLog;

import app.webview.ComeWebView;

import com.openvision.come.BaseApplication;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Web 页面渲染与桥接流程。
 */
public final class WebScreenModel {

    /**
     * Log tag for most trace lines; logWebViewState writes under the same literal string.
     */
    private static final String TAG = "webTrace";

    public final Context context;
    public final String initialUrl;
    /**
     * Starts as initialUrl. It is replaced by the traced URL in each createWebView, by the home
     * URL on an off-domain error, and by the recovery URL in silentRebuild; trackPageView and
     * silentRebuild read it as the page's address.
     */
    public String currentUrl;
    public final AppNavigator appNavigator;
    public final RouteMapper routeMapper;
    /**
     * Only ever replaced through compareAndSet loops, so a concurrent writer cannot silently
     * overwrite another's update.
     */
    public final MutableStateFlow uiState;
    /**
     * Incremented exactly once per rebuildWebView call.
     */
    public final MutableStateFlow rebuildCount;
    public final StateFlow uiStateFlow;
    public final StateFlow rebuildCountFlow;
    /**
     * Assigned as the pending list of every new view's bridge manager, so the same list instance
     * carries over across rebuilds.
     */
    public final ArrayList jsBridgeHandlers;

    public ComeWebView webView;
    public SessionState jsBridgeManager;
    /**
     * Cancelled and cleared by cancelPendingJob at the start of every rebuild.
     */
    public Job pendingJob;
    /**
     * rebuildWebView resets these four flags before creating the next view; revealWebContent
     * refuses to reveal while loadFailed or isRetryPage is set.
     */
    public boolean isRetryPage;
    public boolean loadFailed;
    public boolean loadStarted;
    public boolean contentReady;
    /**
     * Still 0 during the first createWebView, which is therefore reported as "initial"; every
     * later call is reported as "rebuild".
     */
    public int loadAttemptCount;
    /**
     * Incremented by silentRebuild and reported with each rebuild event.
     */
    public int retryCount;
    /**
     * Holds "unknown" when the installed WebView package could not be resolved.
     */
    public final String webViewVersion;
    /**
     * Measured once, at construction, on the elapsedRealtime clock.
     */
    public final long processAgeMs;
    public final String entrySource;
    public final String entryRoute;
    public final String entryRawRoute;
    public final String entryRouteReason;
    public final int entryFlags;
    public final String lastTopUrl;
    /**
     * Null when no timestamp is stored or the stored text is not a number; webTraceProperties
     * reports that case as -1.
     */
    public final Long recentRendererGoneAgeMs;
    public final boolean recentRendererGone;
    public final boolean highRiskStartup;
    /**
     * Set the first time silentRebuild goes ahead, after which shouldSilentRebuild returns false
     * for the rest of this model's life.
     */
    public boolean alreadyRecovered;
    /**
     * Carries the trace id of the current load and the start time of the current loading-page
     * view.
     */
    public final EventBuilder webTraceReporter;
    public final PageWebViewClient webViewClient;
    public final WebChromeEvents webChromeClient;


    /**
     * 创建 Web 页面模型，初始化 WebView、客户端和追踪上下文。
     */
    public WebScreenModel(Context context, String initialUrl, AppNavigator appNavigator, RouteMapper routeMapper) {
        super();
        this.context = context;
        this.initialUrl = initialUrl;
        this.appNavigator = appNavigator;
        this.routeMapper = routeMapper;
        // The screen starts at zero progress in the Completed.Loading phase.
        this.uiState = StateFlowKt.MutableStateFlow(new WebScreenState(0.0f, false, Completed.Loading, false));
        this.rebuildCount = StateFlowKt.MutableStateFlow(0);
        this.currentUrl = initialUrl;
        this.uiStateFlow = FlowKt.asStateFlow(this.uiState);
        this.rebuildCountFlow = FlowKt.asStateFlow(this.rebuildCount);
        this.jsBridgeHandlers = new ArrayList();
        String webViewUpdate;
        PackageInfo currentWebViewPackage = M1.d_2.a();
        // When the first lookup returns null, the code calls the hidden static method
        // WebViewUpdateService.getCurrentWebViewPackageName through reflection and resolves the
        // name with PackageManager. Any reflection or lookup failure leaves the package null.
        if (currentWebViewPackage == null) {
            try {
                String webViewPackageName = (String) Class.forName("android.webkit.WebViewUpdateService").getMethod("getCurrentWebViewPackageName").invoke(null);
                if (webViewPackageName != null) {
                    PackageManager packageManager = context.getPackageManager();
                    try {
                        currentWebViewPackage = packageManager.getPackageInfo(webViewPackageName, 0);

                    } catch (PackageManager.NameNotFoundException e) {
                        currentWebViewPackage = null;
                    }
                }
            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException |
                     NoSuchMethodException e) {
                currentWebViewPackage = null;
            }
        }
        webViewUpdate = currentWebViewPackage != null ? currentWebViewPackage.versionName : null;
        this.webViewVersion = webViewUpdate != null ? webViewUpdate : "unknown";
        // Both values come from elapsedRealtime, so wall-clock changes do not affect the result.
        // For example, a start at 10,000 and a current reading of 25,000 give 15,000.
        this.processAgeMs = SystemClock.elapsedRealtime() - BaseApplication.startElapsedRealtime;
        String webEntrySource = AppServices.instance().prefs().getString("web_entry_source", "unknown");
        // A null from preferences is replaced with "unknown", so later equals calls on entrySource
        // cannot hit null.
        this.entrySource = webEntrySource != null ? webEntrySource : "unknown";
        this.entryRoute = AppServices.instance().prefs().getString("web_entry_route", "");
        this.entryRawRoute = AppServices.instance().prefs().getString("web_entry_raw_route", "");
        this.entryRouteReason = AppServices.instance().prefs().getString("web_entry_route_reason", "");
        this.entryFlags = AppServices.instance().storage.getInt("web_entry_flags", 0);
        this.lastTopUrl = AppServices.instance().stringPref("web_last_top_url", null);
        String boxedLong = AppServices.instance().stringPref("web_last_renderer_gone_at", null);
        // toLongOrNull turns unparsable text into null, which leaves the age null. The subtraction
        // below is meaningful only if the stored value was taken from the same elapsedRealtime
        // clock.
        Number rendererGoneAt = boxedLong != null ? StringsKt.toLongOrNull(boxedLong) : null;
        Long rendererGoneAgeMs;
        if (rendererGoneAt != null) {
            long lastRenderTime = rendererGoneAt.longValue();
            rendererGoneAgeMs = SystemClock.elapsedRealtime() - lastRenderTime;
        } else {
            rendererGoneAgeMs = null;
        }
        this.recentRendererGoneAgeMs = rendererGoneAgeMs;
        // Treats both a missing and an empty last top URL as blank.
        boolean lastUrlBlank = this.lastTopUrl == null || this.lastTopUrl.length() == 0;

        // 渲染进程在 120 秒内退出过
        this.recentRendererGone = this.recentRendererGoneAgeMs != null && 0L <= this.recentRendererGoneAgeMs && this.recentRendererGoneAgeMs <= 120000L;
        // 渲染进程近期退出过，或进程启动不足 20 秒且不属于“普通入口且无上次页面”的情况
        this.highRiskStartup = this.recentRendererGone || (0L <= this.processAgeMs && this.processAgeMs < 20001L && !(this.entrySource.equals("normal") && lastUrlBlank));
        EventBuilder traceReporter = new EventBuilder();
        traceReporter.scope = AppServices.scopeOf(this);
        // The properties provider refers to webTraceProperties, so reporter events carry the same
        // startup context as the analytics events in this class.
        traceReporter.propertiesProvider = new TracePropertiesRef(0, this, WebScreenModel.class, "webTraceProperties", "webTraceProperties()Lorg/json/JSONObject;", 0, 0, 1);
        traceReporter.extraProvider = new ExtraProvider(this, 1);
        traceReporter.traceId = "";
        this.webTraceReporter = traceReporter;
        // Both clients are created once and installed on every view createWebView makes, so they
        // outlive any single view.
        this.webViewClient = new PageWebViewClient(this);
        this.webViewClient.navigator = this.appNavigator;
        this.webChromeClient = new WebChromeEvents(this);
        // Has to run after the reporter and both clients exist, because createWebView installs the
        // clients and writes the reporter's trace id.
        this.webView = createWebView(initialUrl);
        StringBuilder logItem = new StringBuilder().append("WebScreenModel.init initialUrl=").append(initialUrl).append(" entrySource=").append(this.entrySource).append(" entryRoute=").append(this.entryRoute).append(" entryRawRoute=").append(this.entryRawRoute).append(" entryRouteReason=").append(this.entryRouteReason).append(" entryFlags=").append(this.entryFlags).append(" processAgeMs=").append(this.processAgeMs).append(" lastTopUrl=").append(this.lastTopUrl).append(" highRisk=").append(this.highRiskStartup).append(" recentRendererGone=").append(this.recentRendererGone).append(" recentRendererGoneAgeMs=").append(this.recentRendererGoneAgeMs);
        Log.i(TAG, logItem.toString());
        String str = initialUrl;
        // There are three outcomes. Low-risk starts skip the guard. URLs already carrying "_wr=1",
        // the marker silentRebuild appends, skip it so a recovered page is not guarded again.
        // Every other case launches the guard action on the model's scope, and the log line
        // records the delay.
        if (!this.highRiskStartup) {
            Log.i(TAG, "startupBlankGuard skip reason=notHighRisk entrySource=" + this.entrySource + " processAgeMs=" + this.processAgeMs + " lastTopUrl=" + this.lastTopUrl + " recentRendererGone=" + this.recentRendererGone + " recentRendererGoneAgeMs=" + this.recentRendererGoneAgeMs);
        } else if (StringsKt.contains(str, "_wr=1", false)) {
            Log.i(TAG, "startupBlankGuard skip reason=alreadyRecovered initialUrl=" + str);
        } else {
            Log.i(TAG, "startupBlankGuard schedule delayMs=3500 entrySource=" + this.entrySource + " entryRoute=" + this.entryRoute + " entryFlags=" + this.entryFlags + " processAgeMs=" + this.processAgeMs + " lastTopUrl=" + this.lastTopUrl + " recentRendererGone=" + this.recentRendererGone + " recentRendererGoneAgeMs=" + this.recentRendererGoneAgeMs);
            BuildersKt.launch(AppServices.scopeOf(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupGuardAction(this, null, 5));
        }
    }

    /**
     * 根据错误 URL 和错误码决定恢复策略，必要时切回当前域名首页。
     */
    public static final void handleLoadError(WebScreenModel $this, String failingUrl, int errorCode) {
        final DomainManager domainManager = DomainManager.INSTANCE;
        String currentDomain = domainManager.activeDomain;
        // With no failing URL or no active domain, no reload is tried; the state moves to an
        // "Unknown" error instead.
        if (failingUrl == null || currentDomain.length() == 0) {
            $this.isRetryPage = false;
            logWebViewState("handleLoadErrorUnknown", $this.webView, "failingUrl=" + failingUrl + " errorCode=" + errorCode + " currentDomain=" + currentDomain);
            MutableStateFlow stateFlow = $this.uiState;
            // Retries until compareAndSet wins and then returns; a failed CAS only means another
            // writer got in first.
            while (true) {
                Object oldValue = stateFlow.getValue();
                WebScreenState state = (WebScreenState) oldValue;
                if (stateFlow.compareAndSet(oldValue, WebScreenState.copy(state, 0.0f, false, new ErrorState("Unknown"), false, 11))) {
                    return;
                }
            }

        } else {
            // 判断当前域名是否一致
            boolean z = isCurrentDomain(failingUrl);
            StringBuilder logItem = new StringBuilder().append("isCurrentDomain: ").append(z).append(" ").append(currentDomain).append(" fallingUrl: ").append(failingUrl).append(" errorCode=").append(errorCode).append(" current=");
            logItem.append($this.webView.getUrl());
            Log.i("handleLoadError", logItem.toString());
            logWebViewState("handleLoadError", $this.webView, "failingUrl=" + failingUrl + " errorCode=" + errorCode + " currentDomain=" + currentDomain + " isCurrentDomain=" + z);
            if (!z) {
                // 加载域名
                String home = "https://" + currentDomain + "/";
                $this.currentUrl = home;
                WebTraceLog.track(home);
                $this.webView.loadUrl(home);
                return;
            }
            // A same-domain failure hands the domain string to scheduleRebuild, which launches the
            // rebuild asynchronously.
            $this.isRetryPage = false;
            $this.scheduleRebuild(currentDomain);
        }

    }

    /**
     * Ignores null or empty URLs. Otherwise it launches the recovery action on the model's scope,
     * passing only the URL.
     */
    public static final void recoverPage(WebScreenModel $this, String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        BuildersKt.launch(AppServices.scopeOf($this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RecoverAction(url, null, 2));
    }

    public static final void revealWebContent(WebScreenModel $this, WebView view, String trigger) {
        try {
            MutableStateFlow stateFlow = $this.uiState;
            // Callbacks from a view that a rebuild has already replaced are dropped by identity
            // comparison.
            if (view != $this.webView) {
                Log.i(TAG, "revealWebContent ignore stale trigger=" + trigger + " hash=" + System.identityHashCode(view) + " currentHash=" + System.identityHashCode($this.webView));
                return;
            }
            if ($this.loadFailed || $this.isRetryPage) {
                Log.i(TAG, "revealWebContent skip trigger=" + trigger + " error=" + $this.loadFailed + " retryPage=" + $this.isRetryPage);
                return;
            }
            // The visibility is read before the update, so the analytics event below fires only on
            // the transition from hidden to visible, not on repeated triggers.
            boolean alreadyVisible = ((WebScreenState) stateFlow.getValue()).isWebContentVisible;
            Object oldValue;
            WebScreenState state;
            do {
                oldValue = stateFlow.getValue();
                state = WebScreenState.copy((WebScreenState) oldValue, 0.0F, false, null, true, 7);
            } while (!stateFlow.compareAndSet(oldValue, state));
            if (!alreadyVisible) {
                JSONObject properties = $this.webTraceProperties();
                properties.put("trigger", trigger);
                String url = view.getUrl();
                // The reported URL falls back in order from the view's URL to currentUrl to
                // initialUrl.
                if (url == null) {
                    url = $this.currentUrl;
                    if (url.length() == 0) {
                        url = $this.initialUrl;
                    }
                }

                properties.put("url", removeTrackingParams(url));
                properties.put("webview_hash", System.identityHashCode(view));
                properties.put("progress", view.getProgress());
                // The delay is derived from the trigger name alone: 800 when it ends in
                // "_delayed", otherwise 0. Nothing is measured.
                properties.put("delay_ms", StringsKt.endsWith(trigger, "_delayed", false) ? 800L : 0L);
                AnalyticsTracker.track("webview_native_loading_reveal", properties);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    /**
     * Returns true only for a non-null view that differs from the current one; a null view is
     * never treated as stale.
     */
    public static final boolean ignoreStaleView(WebScreenModel $this, WebView view, String trigger) {
        if (view != null && view != $this.webView) {
            Log.i(TAG, trigger + " ignore stale hash=" + System.identityHashCode(view) + " currentHash=" + System.identityHashCode($this.webView) + " url=" + view.getUrl());
            return true;
        }
        return false;
    }

    /**
     * 创建并初始化 WebView，包括客户端、Chrome 客户端、桥接和追踪链路。
     */
    public final ComeWebView createWebView(final String initialUrl) {
        try {
            // Computed before the counter is incremented, so the first call ever is labelled
            // "initial".
            String reason = this.loadAttemptCount == 0 ? "initial" : "rebuild";
            this.loadAttemptCount++;
            // Each creation emits four lifecycle stages in order: create_start,
            // native_webview_created, load_url_before and load_url_after. The last three share the
            // new view's identity hash.
            JSONObject createStartTrack = webTraceProperties();
            createStartTrack.put("stage", "create_start");
            createStartTrack.put("load_url", initialUrl);
            createStartTrack.put("reason", reason);
            AnalyticsTracker.track("webview_instance_lifecycle", createStartTrack);
            ComeWebView newWebView = new ComeWebView(this.context);
            int webViewHash = System.identityHashCode(newWebView);
            JSONObject createdTrack = webTraceProperties();
            createdTrack.put("stage", "native_webview_created");
            createdTrack.put("load_url", initialUrl);
            createdTrack.put("reason", reason);
            createdTrack.put("webview_hash", webViewHash);

            AnalyticsTracker.track("webview_instance_lifecycle", createdTrack);
            // Both -1 values mean MATCH_PARENT in width and height.
            newWebView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            newWebView.setWebViewClient(this.webViewClient);
            // The new view's bridge manager gets the navigator and the shared pending-handler
            // list, and the field is pointed at it before the page starts loading.
            SessionState jsBridgeManager = newWebView.getJsBridgeManager();
            jsBridgeManager.navigator = appNavigator;

            SessionState jsBridge = newWebView.getJsBridgeManager();
            jsBridge.pending = this.jsBridgeHandlers;
            this.jsBridgeManager = newWebView.getJsBridgeManager();

            newWebView.setWebChromeClient(this.webChromeClient);

            // 为本次加载生成新的 traceId 并拼接到 URL 上
            String normalizedHistoryUrl = removeTrackingParams(initialUrl);
            String trackUrlBase = normalizedHistoryUrl;
            EventBuilder tracker = this.webTraceReporter;
            String uuid = UUID.randomUUID().toString();
            // A random UUID minus its four hyphens gives a 32-character hex id.
            String traceId = StringsKt.replace(uuid, "-", "", false);
            tracker.traceId = traceId;
            int hashIndex = StringsKt.indexOf(trackUrlBase, '#', 0, false);
            String urlWithoutHash = trackUrlBase;
            if (hashIndex >= 0) {
                urlWithoutHash = trackUrlBase.substring(0, hashIndex);
            }
            String fragment = "";
            if (hashIndex >= 0) {
                fragment = trackUrlBase.substring(hashIndex);
            }
            int queryIndex = StringsKt.indexOf(urlWithoutHash, '?', 0, false);
            String basePath = urlWithoutHash;
            if (queryIndex >= 0) {
                basePath = urlWithoutHash.substring(0, queryIndex);
            }
            String queryString = "";
            if (queryIndex >= 0) {
                queryString = urlWithoutHash.substring(queryIndex + 1);
            }

            Iterable queryParts = StringsKt.split(queryString, new String[] {"&"}, false, 0);

            ArrayList keptParts = new ArrayList();
            for (Object part : queryParts) {
                String partText = (String) part;
                // Skips empty segments such as those left by "&&" and drops any remaining traceId
                // entry.
                if (partText.length() > 0 && !StringsKt.startsWith(partText, "traceId=", false)) {
                    keptParts.add(part);
                }
            }

            List params = CollectionsKt.toMutableList(keptParts);
            params.add("traceId=".concat(traceId));

            // The "?" is always written because params holds at least the new traceId.
            String trackUrl = basePath + "?"
                    + CollectionsKt.joinToString(params, "&", "", "", -1, "...", null)
                    + fragment;

            // The trace id is set before newEvent so the page-started event carries it. The
            // reporter is then reset and a new job is launched on its scope with the traced URL,
            // in that order.
            JSONObject pageProperties = tracker.newEvent();
            pageProperties.put("url", trackUrl);
            pageProperties.put("trace_id", (String) tracker.traceId);
            EventBuilder.send("webview_page_started", pageProperties);
            tracker.reset();
            tracker.job = BuildersKt.launch((CoroutineScope) tracker.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScheduledAction(tracker, trackUrl, null, 10));
            // From here on, currentUrl includes the new traceId, and trackPageView and
            // silentRebuild strip it again before use.
            this.currentUrl = trackUrl;
            WebTraceLog.track(trackUrl);
            JSONObject before = webTraceProperties();
            before.put("stage", "load_url_before");
            before.put("load_url", initialUrl);
            before.put("normalized_url", normalizedHistoryUrl);
            before.put("track_url", trackUrl);
            before.put("reason", reason);
            before.put("webview_hash", webViewHash);
            AnalyticsTracker.track("webview_instance_lifecycle", before);

            Log.i(TAG, "initialLoad initialUrl=" + initialUrl + " normalizedUrl=" + normalizedHistoryUrl + " trackUrl=" + trackUrl + " entrySource=" + this.entrySource + " entryRoute=" + this.entryRoute + " entryRawRoute=" + this.entryRawRoute + " entryRouteReason=" + this.entryRouteReason + " entryFlags=" + this.entryFlags + " processAgeMs=" + this.processAgeMs + " lastTopUrl=" + this.lastTopUrl + " highRisk=" + this.highRiskStartup + " recentRendererGone=" + this.recentRendererGone + " recentRendererGoneAgeMs=" + this.recentRendererGoneAgeMs + " webViewVersion=" + this.webViewVersion);
            newWebView.loadUrl(trackUrl);
            JSONObject after = webTraceProperties();
            after.put("stage", "load_url_after");
            after.put("load_url", initialUrl);
            after.put("normalized_url", normalizedHistoryUrl);
            after.put("track_url", trackUrl);
            after.put("reason", reason);
            after.put("webview_hash", webViewHash);
            AnalyticsTracker.track("webview_instance_lifecycle", after);
            // The view is only returned; the caller has to assign it to webView.
            return newWebView;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 记录加载页的曝光，以及隐藏时的停留时长。
     */
    public final void trackPageView(boolean isVisible) {
        try {
            // When currentUrl is empty, the page URL falls back to the current view's URL, and
            // then to initialUrl.
            String pageUrl = currentUrl;
            if (pageUrl.length() == 0) {
                String webViewUrl = webView.getUrl();
                pageUrl = webViewUrl != null ? webViewUrl : initialUrl;
            }
            String trackUrlBase = removeTrackingParams(pageUrl);
            if (isVisible) {
                EventBuilder tracker = webTraceReporter;
                // The start time is set only when none is pending, so repeated visible calls emit
                // a single page-view event.
                if ((Long) tracker.viewStartMillis == null) {
                    tracker.viewStartMillis = System.currentTimeMillis();
                    JSONObject properties = tracker.newEvent();
                    properties.put("trace_id", (String) tracker.traceId);
                    properties.put("url", trackUrlBase);
                    EventBuilder.send("loading_page_view", properties);
                    return;
                }
                return;
            }
            EventBuilder durationTracker = webTraceReporter;
            Long l = (Long) durationTracker.viewStartMillis;

            // Hiding without an earlier visible call sends nothing. Otherwise the start is cleared
            // so the next show begins a new span.
            if (l != null) {
                long viewStartMillis = l;
                durationTracker.viewStartMillis = null;
                long duration = System.currentTimeMillis() - viewStartMillis;
                // The start comes from the wall clock, which can move backwards, so negative spans
                // are clamped to 0.
                if (duration < 0) {
                    duration = 0;
                }
                // Example: 2,350 ms becomes 2.35 seconds.
                double durationSeconds = duration / 1000.0d;
                JSONObject properties2 = durationTracker.newEvent();
                properties2.put("trace_id", (String) durationTracker.traceId);
                properties2.put("url", trackUrlBase);
                properties2.put("stay_duration", durationSeconds);
                EventBuilder.send("loading_page_duration", properties2);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 重建 WebView 实例并加载目标 URL，同时记录重建原因。
     */
    public final void rebuildWebView(String targetUrl, String reason) {
        try {
            // Captured before replacement so both the events and the follow-up task can refer to
            // the old view.
            final ComeWebView oldWebView = webView;
            cancelPendingJob();
            JSONObject requestedTrack = webTraceProperties();
            requestedTrack.put("stage", "requested");
            requestedTrack.put("reason", reason);
            requestedTrack.put("target_url", targetUrl);
            requestedTrack.put("old_webview_hash", System.identityHashCode(oldWebView));
            String oldUrl = oldWebView.getUrl();
            String oldUrl2 = oldUrl != null ? oldUrl : "";
            requestedTrack.put("old_url", oldUrl2);
            String originalUrl = oldWebView.getOriginalUrl();
            String oldOriginalUrl = originalUrl != null ? originalUrl : "";
            requestedTrack.put("old_original_url", oldOriginalUrl);
            requestedTrack.put("old_progress", oldWebView.getProgress());
            requestedTrack.put("retry_count", retryCount);
            AnalyticsTracker.track("webview_rebuild", requestedTrack);
            // The flags are cleared before the new view is created, so its callbacks start from a
            // clean load state.
            loadStarted = false;
            contentReady = false;
            loadFailed = false;
            isRetryPage = false;
            Log.i(TAG, "rebuildWebView reason=" + reason + " oldHash=" + System.identityHashCode(oldWebView) + " target=" + targetUrl);
            webView = createWebView(targetUrl);
            JSONObject createdTrack = webTraceProperties();
            createdTrack.put("stage", "new_webview_created");
            createdTrack.put("reason", reason);
            createdTrack.put("target_url", targetUrl);
            createdTrack.put("old_webview_hash", System.identityHashCode(oldWebView));
            createdTrack.put("new_webview_hash", System.identityHashCode(webView));
            createdTrack.put("retry_count", retryCount);
            AnalyticsTracker.track("webview_rebuild", createdTrack);
            MutableStateFlow counter;
            Object oldValue;
            do {
                counter = rebuildCount;
            } while (!counter.compareAndSet(oldValue = counter.getValue(), ((Number) oldValue).intValue() + 1));

            // The old view is passed to the follow-up task on the main dispatcher; this method
            // does not detach or destroy it itself.
            BuildersKt.launch(AppServices.scopeOf(this), Dispatchers.getMain(), CoroutineStart.DEFAULT, new SplashSideEffectTask(oldWebView, this, reason, targetUrl, null));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 根据错误页文本判断是否应执行静默重建。
     */
    public final boolean shouldSilentRebuild(String failingUrl) {
        // Three text markers count as an error page: an about:blank href, the Chromium error URL,
        // or "legacy_webview".
        boolean errorPage = StringsKt.contains(failingUrl, "\"href\":\"about:blank\"", false) || StringsKt.contains(failingUrl, "chrome-error://chromewebdata/", false) || StringsKt.contains(failingUrl, "legacy_webview", false);
        // Never allowed after one recovery, or when the initial URL already has "_wr=1". Otherwise
        // any one trigger is enough. Example: source "push" with no error markers still returns
        // true.
        return (!alreadyRecovered) && !StringsKt.contains(initialUrl, "_wr=1", false) && (errorPage || recentRendererGone || Intrinsics.areEqual(entrySource, "push") || highRiskStartup);

    }

    /**
     * Returns at once; the rebuild runs in the launched action on the model's scope.
     */
    public final void scheduleRebuild(final String targetUrl) {
        BuildersKt.launch(
                AppServices.scopeOf(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScheduledAction(targetUrl, this, null, 11));
    }

    /**
     * 执行静默重建恢复流程，并返回是否已触发恢复。
     */
    public final boolean silentRebuild(String failingUrl, String reason) {
        // The eligibility check is run on the reason argument.
        if (!shouldSilentRebuild(reason)) {
            Log.i(TAG, "silentRebuild skip reason=" + reason + " entrySource=" + entrySource + " recentRendererGone=" + recentRendererGone + " recentRendererGoneAgeMs=" + recentRendererGoneAgeMs + " alreadyRecovered=" + alreadyRecovered + " initialUrl=" + initialUrl);
            return false;
        }
        // Set before anything else, so a failure during the recovered load cannot start a second
        // silent rebuild.
        alreadyRecovered = true;
        // Uses currentUrl, or failingUrl when currentUrl is empty, with the traceId stripped.
        String trackUrlBase = removeTrackingParams(currentUrl.length() == 0 ? failingUrl : currentUrl);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String urlWithTimestamp = appendQueryParam(trackUrlBase, "_t", timestamp);
        String nextUrl = appendQueryParam(urlWithTimestamp, "_wr", "1");
        Log.i(TAG, "silentRebuild recover reason=" + reason + " failedUrl=" + failingUrl + " recoverUrl=" + nextUrl + " entrySource=" + entrySource + " recentRendererGone=" + recentRendererGone + " recentRendererGoneAgeMs=" + recentRendererGoneAgeMs);
        webTraceReporter.reset();
        retryCount++;
        currentUrl = nextUrl;
        WebTraceLog.track(nextUrl);
        loadFailed = false;

        MutableStateFlow stateFlow;
        Object oldValue;
        do {
            stateFlow = uiState;
            oldValue = stateFlow.getValue();
        } while (!stateFlow.compareAndSet(oldValue, WebScreenState.create(0.0f, true, Completed.Loading, false)));


        rebuildWebView(nextUrl, "silentRebuild");
        return true;
    }

    /**
     * 取消挂起的任务。
     */
    public final void cancelPendingJob() {
        // Safe to call with no job pending, and clearing the field makes repeated calls harmless.
        Job job = pendingJob;
        if (job != null) {
            job.cancel((CancellationException) null);
        }
        pendingJob = null;
    }

    /**
     * Null, empty and "null" input all give "". Otherwise the input is wrapped in brackets and
     * parsed as a one-element JSON array, so a quoted literal such as "\"a\\nb\"" comes back with
     * quotes removed and escapes decoded. Input that does not parse is returned unchanged.
     */
    public static final String unwrapJsonString(String input) {
        String result;
        if (input != null && input.length() != 0 && !input.equals("null")) {
            try {
                result = new JSONArray("[" + input + "]").getString(0);
            } catch (Exception e) {
                result = input;
            }
        } else {
            result = "";
        }

        return result;
    }

    /**
     * 比较 URL 的主机与当前域名的主机是否一致。
     */
    public static boolean isCurrentDomain(String failingUrl) {
        // Blank input on either side gives false.
        String currentDomain = DomainManager.INSTANCE.activeDomain;

        if (failingUrl != null && !StringsKt.isBlank(failingUrl) && !StringsKt.isBlank(currentDomain)) {
            Object obj;
            try {
                Uri currentUri = Uri.parse(failingUrl);

                Uri expectedUri = Uri.parse("https://".concat(currentDomain));

                obj = Intrinsics.areEqual(currentUri.getHost(), expectedUri.getHost());

            } catch (Throwable error) {
                obj = ResultKt.createFailure(error);

            }

            // A parse failure is captured as a Result.Failure and mapped to false instead of
            // propagating.
            return (Boolean) (obj instanceof Result.Failure ? Boolean.FALSE : obj);
        }

        return false;
    }

    /**
     * 输出 WebView 关键状态，方便排查页面加载异常。
     */
    public static void logWebViewState(String tag, WebView web, String details) {
        // A null view still produces a log line, marked "view=null".
        if (web == null) {
            Log.i("webTrace", tag + " view=null " + details);
            return;
        }
        String webHistoryUrl = null;
        try {
            // Reading the back/forward list can fail, in which case the history field is logged as
            // null.
            WebHistoryItem currentItem = web.copyBackForwardList().getCurrentItem();
            if (currentItem != null) {
                webHistoryUrl = currentItem.getUrl();
            }
        } catch (Exception e) {
            // 读取历史记录失败时忽略
        }

        long timestamp = System.currentTimeMillis();

        String url = web.getUrl();

        String originalUrl = web.getOriginalUrl();

        int progress = web.getProgress();

        boolean attached = web.isAttachedToWindow();

        StringBuilder record = new StringBuilder();
        record.append(tag)
                .append(" ts=")
                .append(timestamp)
                .append(" url=")
                .append(url)
                .append(" original=")
                .append(originalUrl)
                .append(" history=")
                .append(webHistoryUrl)
                .append(" progress=")
                .append(progress)
                .append(" attached=")
                .append(attached)
                .append(" extra=")
                .append(details);
        Log.i("webTrace", record.toString());
        // Queues a follow-up on the view's own message queue, so it runs after any work already
        // posted to that view.
        web.post(new PostAction(6, web, tag));
    }

    /**
     * Returns a new object on every call, so callers can add their own keys without affecting
     * other events.
     */
    public final JSONObject webTraceProperties() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("entry_source", entrySource);
            properties.put("entry_route", entryRoute);
            properties.put("entry_raw_route", entryRawRoute != null ? entryRawRoute : "");
            properties.put("entry_route_reason", entryRouteReason != null ? entryRouteReason : "");
            properties.put("entry_flags", entryFlags);
            properties.put("process_age_ms", processAgeMs);
            properties.put("initial_url", initialUrl);
            properties.put("last_top_url", lastTopUrl != null ? lastTopUrl : "");
            properties.put("is_high_risk_startup", highRiskStartup);
            properties.put("has_recent_renderer_gone", recentRendererGone);
            // -1 stands for "no recorded renderer exit".
            properties.put("recent_renderer_gone_age_ms", recentRendererGoneAgeMs != null ? recentRendererGoneAgeMs.longValue() : -1L);
            properties.put("webview_version", webViewVersion);
            return properties;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String appendQueryParam(String url, String key, String value) {
        int hashIndex = StringsKt.indexOf(url, '#', 0, false);
        String urlWithoutHash = url;
        if (hashIndex >= 0) {
            urlWithoutHash = url.substring(0, hashIndex);
        }

        String fragment = "";
        if (hashIndex >= 0) {
            fragment = url.substring(hashIndex);
        }

        int queryIndex = StringsKt.indexOf(urlWithoutHash, '?', 0, false);
        String basePath = urlWithoutHash;
        if (queryIndex >= 0) {
            basePath = urlWithoutHash.substring(0, queryIndex);
        }

        String queryString = "";
        if (queryIndex >= 0) {
            queryString = urlWithoutHash.substring(queryIndex + 1);
        }

        Iterable queryParts = StringsKt.split(queryString, new String[]{"&"}, false, 0);

        ArrayList keptParts = new ArrayList();
        for (Object part : queryParts) {
            String partText = (String) part;
            // Matching is on the "key=" prefix, so "_tx=1" and a bare "_t" with no value are both
            // kept.
            if (partText.length() > 0 && !StringsKt.startsWith(partText, key.concat("="), false)) {
                keptParts.add(part);
            }
        }

        List params = CollectionsKt.toMutableList(keptParts);
        params.add(key + "=" + value);
        // params always holds the appended pair, so the "?" branch is always taken.
        return basePath
                + (params.isEmpty() ? "" : "?" + CollectionsKt.joinToString(params,
                "&",
                "",
                "",
                -1,
                "...",
                null
        )) + fragment;
    }

    /**
     * 根据页面状态快照判断是否为空白页或错误页；快照为空时也视为空白。
     */
    public static boolean isPageReady(String result, boolean includeLoadingState) {
        // Returns true when the snapshot looks blank or like an error page, and also when the
        // snapshot is empty.
        if (result.length() != 0) {
            boolean hasAboutBlank = StringsKt.contains(result, "\"href\":\"about:blank\"", false);
            boolean hasChromeError = StringsKt.contains(result, "\"href\":\"chrome-error://chromewebdata/\"", false);
            boolean hasEmptyHref = StringsKt.contains(result, "\"href\":\"\"", false);

            boolean readyComplete = StringsKt.contains(result, "\"readyState\":\"complete\"", false);

            boolean readyLoading = StringsKt.contains(result, "\"readyState\":\"loading\"", false);

            boolean bodyChildrenZero = StringsKt.contains(result, "\"bodyChildren\":0", false);

            boolean titleEmpty = StringsKt.contains(result, "\"title\":\"\"", false);
            // Returns false only when neither about:blank nor the Chromium error href appears, and
            // either the page is loading (when includeLoadingState is set) or the href is
            // non-empty and the page is not complete with zero body children and an empty title.
            // Example: complete, bodyChildren 0 and empty title returns true; the same page with
            // bodyChildren 3 returns false. Matching relies on exact compact JSON text with no
            // spaces.
            if (!hasAboutBlank && !hasChromeError && ((includeLoadingState && readyLoading && !hasAboutBlank && !hasChromeError) || (!hasEmptyHref && (!readyComplete || !bodyChildrenZero || !titleEmpty)))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Removes only parameters named exactly traceId and leaves the rest untouched.
     */
    public static String removeTrackingParams(String url) {
        Set trackingParams = SetsKt.setOf("traceId");

        int fragmentIndex = StringsKt.indexOf(url, '#', 0, false);
        String basePart = url;
        if (fragmentIndex >= 0) {
            basePart = url.substring(0, fragmentIndex);
        }

        String fragmentPart = "";
        if (fragmentIndex >= 0) {
            fragmentPart = url.substring(fragmentIndex);
        }

        int queryIndex = StringsKt.indexOf(basePart, '?', 0, false);
        // A URL with no query is returned as it was, with its fragment reattached.
        if (queryIndex < 0) {
            return basePart.concat(fragmentPart);
        }
        String pathPart = basePart.substring(0, queryIndex);
        String queryPart = basePart.substring(queryIndex + 1);
        Iterable queryItems = StringsKt.split(queryPart, new String[]{"&"}, false, 0);

        ArrayList parts = new ArrayList();
        for (Object item : queryItems) {
            if (((String) item).length() > 0) {
                parts.add(item);
            }
        }

        ArrayList keptParts = new ArrayList();
        int size = parts.size();
        for (int index = 0; index < size; index++) {
            Object element = parts.get(index);
            String part = (String) element;

            // 只比较参数名部分
            int eqIndex = StringsKt.indexOf(part, "=", 0, false);
            // A segment without "=" is compared by its whole text, so a bare "traceId" is removed
            // too.
            if (eqIndex != -1) {
                part = part.substring(0, eqIndex);
            }

            if (!trackingParams.contains(part)) {
                keptParts.add(element);
            }
        }

        return pathPart + (keptParts.isEmpty() ? "" : "?" + CollectionsKt.joinToString(keptParts,
                "&",
                "",
                "",
                -1,
                "...",
                null
        )) + fragmentPart;
    }

    /**
     * 不声明受检异常地重新抛出异常。
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is unchecked, so a checked exception is thrown without being
        // declared. The method never returns, and callers write "throw sneakyThrow(...)" only so
        // the compiler sees the path end.
        throw (T) thrown;
    }
}
