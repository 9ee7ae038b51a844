/*
 * Drives one web screen from Android WebView callbacks, writing to a shared WebScreenModel: its
 * flags (loadStarted, loadFailed, contentReady, isRetryPage), its pendingJob, its uiState flow and
 * its trace reporter. Most callbacks first skip the call when WebScreenModel.ignoreStaleView says
 * so, or when the WebView is not the model's webView. In the usual WebView order, onPageStarted
 * sets Loading, and onPageCommitVisible updates progress and schedules a CommitTask in pendingJob.
 * onPageFinished then cancels that task, reveals content and writes Success unless an error path
 * set loadFailed first. Main-frame failures, HTTP statuses of 400 or more, SSL errors and renderer
 * loss are sent as events through EventBuilder. shouldInterceptRequest serves matching https
 * requests from offline files or assets, and shouldOverrideUrlLoading sends clicked web links to
 * AppNavigator and other schemes to external apps.
 */
package app.login;

import app.navigation.AppNavigator;

import app.offline.OfflineCache;
import app.offline.OfflineSite;

import app.tasks.TimestampAction;

import app.web.EventBuilder;
import app.web.SessionState;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.openvision.come.BaseApplication;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.MutableStateFlow;

import app.AppServices;

public final class PageWebViewClient extends WebViewClient {
    /**
     * Assigned from outside after construction. While it is null, clicked http(s) links are still
     * consumed, but no navigation happens.
     */
    public AppNavigator navigator;
    /**
     * Model whose flags, jobs, trace reporter and uiState the callbacks read and update.
     */
    public final WebScreenModel viewModel;

    public PageWebViewClient(WebScreenModel model) {
        this.viewModel = model;
    }

    public static String extractPackageName(String url) {
        int start = StringsKt.indexOf(url, "package=", 0, false);
        if (start >= 0) {
            url = url.substring(start + 8);
            Intrinsics.checkNotNullExpressionValue(url, "substring(...)");
            int end = StringsKt.indexOf(url, ';', 0, false);
            if (end >= 0) {
                url = url.substring(0, end);
                Intrinsics.checkNotNullExpressionValue(url, "substring(...)");
            }
            return url;
        }
        return null;
    }

    /**
     * Only logs whether the renderer crashed or was stopped, and returns true on both paths;
     * onRenderProcessGone ignores the result. A null detail is logged as gone, not crashed.
     */
    public final boolean handleRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        if (renderProcessGoneDetail != null && renderProcessGoneDetail.didCrash()) {
            Log.e("WebViewClient", "Render process crashed!");
            return true;
        }
        Log.e("WebViewClient", "Render process gone!");
        return true;
    }

    /**
     * Runs when the new page first becomes visible. It marks contentReady, resets the trace
     * reporter, recovers the page for this URL, then updates progress and schedules a CommitTask.
     */
    @Override // android.webkit.WebViewClient
    public final void onPageCommitVisible(WebView webView, String url) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        WebScreenModel webScreenModel = this.viewModel;
        if (WebScreenModel.ignoreStaleView(webScreenModel, webView, "onPageCommitVisible")) {
            return;
        }
        webScreenModel.contentReady = true;
        webScreenModel.webTraceReporter.reset();
        WebScreenModel.recoverPage(webScreenModel, url);
        // After a recent renderer loss, ClearRendererGoneAction is launched on the model's scope,
        // and this method does not wait for it.
        if (webScreenModel.recentRendererGone) {
            BuildersKt.launch(AppServices.scopeOf(webScreenModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClearRendererGoneAction(2, null, 7));
        }
        WebScreenModel.logWebViewState("onPageCommitVisible", webView, "url=".concat(url));
        MutableStateFlow mutableUiStateFlow = webScreenModel.uiState;
        // Compare-and-set loop: if another writer changes uiState between getValue and
        // compareAndSet, the copy is rebuilt from the newer value, so that update is not lost.
        // Mask 12 keeps loadState and content visibility. Progress becomes getProgress()/100 and
        // the bar stays shown below 100: 70 gives 0.7f with the bar shown, 100 gives 1.0f with it
        // hidden.
        while (true) {
            Object value = mutableUiStateFlow.getValue();
            WebScreenState webScreenState = (WebScreenState) value;
            Intrinsics.checkNotNullParameter(webScreenState, "$this$setState");
            if (mutableUiStateFlow.compareAndSet(value, WebScreenState.copy(webScreenState, webView.getProgress() / 100.0f, webView.getProgress() < 100, null, false, 12))) {
                break;
            }
        }
        // The previous pendingJob goes through cancelPendingJob before the new CommitTask replaces
        // it; onPageStarted and onPageFinished call the same method.
        webScreenModel.cancelPendingJob();
        // CommitTask receives this identity hash together with the WebView itself.
        int identityHashCode = System.identityHashCode(webView);
        // The task is launched on Dispatchers.getMain() within the model's scope, and its Job is
        // stored in pendingJob.
        CoroutineScope viewModelScope = AppServices.scopeOf(webScreenModel);
        // Read for its class-initialisation side effect; the value is unused.
        webScreenModel.pendingJob = BuildersKt.launch(viewModelScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new CommitTask(webView, webScreenModel, identityHashCode, null));
    }

    /**
     * Resets the trace reporter and cancels the pending CommitTask, then reveals the content
     * directly with reason "page_finished" before settling progress. onPageStarted clears
     * loadFailed, so it is true here when a main-frame onReceivedError or onRenderProcessGone set
     * it after the last start; in that case the loadState those paths left is kept.
     */
    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String url) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        WebScreenModel webScreenModel = this.viewModel;
        if (WebScreenModel.ignoreStaleView(webScreenModel, webView, "onPageFinished")) {
            return;
        }
        webScreenModel.webTraceReporter.reset();
        WebScreenModel.recoverPage(webScreenModel, url);
        WebScreenModel.logWebViewState("onPageFinished", webView, "url=".concat(url));
        webScreenModel.cancelPendingJob();
        WebScreenModel.revealWebContent(webScreenModel, webView, "page_finished");
        MutableStateFlow mutableUiStateFlow = webScreenModel.uiState;
        while (true) {
            Object value = mutableUiStateFlow.getValue();
            WebScreenState webScreenState = (WebScreenState) value;
            Intrinsics.checkNotNullParameter(webScreenState, "$this$setState");
            // Progress is forced to 1.0 and the bar is hidden. With loadFailed set, mask 12 keeps
            // the current loadState; otherwise mask 8 replaces it with Completed.Success.
            if (mutableUiStateFlow.compareAndSet(value, !webScreenModel.loadFailed ? WebScreenState.copy(webScreenState, 1.0f, false, Completed.Success, false, 8) : WebScreenState.copy(webScreenState, 1.0f, false, null, false, 12))) {
                return;
            }
        }
    }

    /**
     * Begins a new load: cancels the pending CommitTask, sets loadStarted, clears isRetryPage and
     * loadFailed, and marks the state Loading.
     */
    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        WebScreenModel webScreenModel = this.viewModel;
        if (WebScreenModel.ignoreStaleView(webScreenModel, webView, "onPageStarted")) {
            return;
        }
        super.onPageStarted(webView, url, bitmap);
        Log.i("webCheck", "pageStart, url: " + url);
        webScreenModel.cancelPendingJob();
        webScreenModel.loadStarted = true;
        webScreenModel.isRetryPage = false;
        WebScreenModel.recoverPage(webScreenModel, url);
        WebScreenModel.logWebViewState("onPageStarted", webView, "url=" + url);
        // Cleared on each start, so a failure from the previous load does not stop onPageFinished
        // from writing Success.
        webScreenModel.loadFailed = false;
        MutableStateFlow mutableUiStateFlow = webScreenModel.uiState;
        while (true) {
            Object value = mutableUiStateFlow.getValue();
            WebScreenState webScreenState = (WebScreenState) value;
            Intrinsics.checkNotNullParameter(webScreenState, "$this$setState");
            // Mask 9 keeps the current loadingProgress and isWebContentVisible, so the 0.0f and
            // false arguments are not applied. Only the bar is shown, and loadState becomes
            // Completed.Loading.
            if (mutableUiStateFlow.compareAndSet(value, WebScreenState.copy(webScreenState, 0.0f, true, Completed.Loading, false, 9))) {
                return;
            }
        }
    }

    /**
     * Older error callback with an integer code. After the stale check it logs and passes the
     * failing URL and code straight to handleLoadError, with no main-frame filter and no trace
     * event.
     */
    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        WebScreenModel webScreenModel = this.viewModel;
        if (WebScreenModel.ignoreStaleView(webScreenModel, webView, "onReceivedErrorLegacy")) {
            return;
        }
        WebScreenModel.logWebViewState("onReceivedErrorLegacy", webView, "errorCode=" + errorCode + " description=" + description + " failingUrl=" + failingUrl);
        WebScreenModel.handleLoadError(webScreenModel, failingUrl, errorCode);
    }

    /**
     * Reports HTTP failures of the main frame only; subresource errors and null requests are
     * logged and dropped. Neither uiState nor loadFailed is changed here.
     */
    @Override // android.webkit.WebViewClient
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        try {
            WebScreenModel webScreenModel = this.viewModel;
            if (WebScreenModel.ignoreStaleView(webScreenModel, webView, "onReceivedHttpError")) {
                return;
            }
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            Log.i("webError", "url " + (webResourceRequest != null ? webResourceRequest.getUrl() : null) + " httpError: " + webResourceResponse);
            Uri url = webResourceRequest != null ? webResourceRequest.getUrl() : null;
            Boolean isMainFrame = webResourceRequest != null ? Boolean.valueOf(webResourceRequest.isForMainFrame()) : null;
            Integer status = webResourceResponse != null ? Integer.valueOf(webResourceResponse.getStatusCode()) : null;
            WebScreenModel.logWebViewState("onReceivedHttpError", webView, "request=" + url + " isMain=" + isMainFrame + " status=" + status);
            if (webResourceRequest == null || !webResourceRequest.isForMainFrame()) {
                return;
            }
            // A null response counts as status 0, which is below 400 and is not reported. A 404 or
            // 503 sends a domain_error_trigger event with that code as text; 399 does not.
            int statusCode = webResourceResponse != null ? webResourceResponse.getStatusCode() : 0;
            if (statusCode >= 400) {
                EventBuilder eventBuilder = webScreenModel.webTraceReporter;
                String uri = webResourceRequest.getUrl().toString();
                Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
                eventBuilder.getClass();
                Log.i("WhiteScreenTracker", "Http error: " + statusCode);
                // Uses the same reset, newEvent, put and send order as the SSL, network-error and
                // renderer paths.
                eventBuilder.reset();
                JSONObject newEvent = eventBuilder.newEvent();
                newEvent.put("trace_id", (String) eventBuilder.traceId);
                newEvent.put("failed_url", uri);
                newEvent.put("error_code", String.valueOf(statusCode));
                EventBuilder.send("domain_error_trigger", newEvent);
            }
        } catch (Throwable t) {
            // Lets checked exceptions such as JSONException from JSONObject.put leave without a
            // throws clause; nothing is swallowed.
            throw sneakyThrow(t);
        }
    }

    /**
     * super runs first, and the base WebViewClient implementation cancels the request through the
     * handler, so the page does not continue over the failed certificate. Any SSL error on a view
     * that passes the stale check is reported, whatever the frame.
     */
    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        try {
            WebScreenModel webScreenModel = this.viewModel;
            if (WebScreenModel.ignoreStaleView(webScreenModel, webView, "onReceivedSslError")) {
                return;
            }
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            Log.i("webError", "sslError");
            Integer primaryError = sslError != null ? Integer.valueOf(sslError.getPrimaryError()) : null;
            String url = webView != null ? webView.getUrl() : null;
            WebScreenModel.logWebViewState("onReceivedSslError", webView, "primary=" + primaryError + " failing=" + url);
            EventBuilder eventBuilder = webScreenModel.webTraceReporter;
            // A null WebView or URL is sent as an empty failed_url instead of null.
            if (webView == null || (url = webView.getUrl()) == null) {
                url = "";
            }
            Integer reportedError = sslError != null ? Integer.valueOf(sslError.getPrimaryError()) : null;
            eventBuilder.getClass();
            Log.i("WhiteScreenTracker", "SSL error: " + reportedError);
            eventBuilder.reset();
            JSONObject newEvent = eventBuilder.newEvent();
            newEvent.put("trace_id", (String) eventBuilder.traceId);
            newEvent.put("failed_url", url);
            newEvent.put("error_code", "SSL_ERROR");
            // Holds SslError.getPrimaryError() as text, or "null" when the error object is null.
            newEvent.put("ssl_error", String.valueOf(reportedError));
            EventBuilder.send("domain_error_trigger", newEvent);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returning true tells WebView the app has handled the lost renderer, so the app process is
     * not ended; each path that does not throw returns true. Logging, a TimestampAction with the
     * elapsed-realtime clock and a webview_render_gone event happen for any view, stale ones
     * included.
     */
    @Override // android.webkit.WebViewClient
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        try {
            WebScreenModel webScreenModel = this.viewModel;
            // Captured at the start, but the stale check is applied only after the event is sent.
            boolean isCurrentView = webView == webScreenModel.webView;
            handleRenderProcessGone(webView, renderProcessGoneDetail);
            String timestamp = String.valueOf(SystemClock.elapsedRealtime());
            CoroutineScope viewModelScope = AppServices.scopeOf(webScreenModel);
            Integer noHash = null;
            BuildersKt.launch(viewModelScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TimestampAction(timestamp, null, 3));
            int sdkInt = Build.VERSION.SDK_INT;
            // Below SDK 26 didCrash is recorded as TRUE and priority as null. From 26 on, a null
            // detail gives null for both.
            Boolean didCrash = sdkInt >= 26 ? renderProcessGoneDetail != null ? Boolean.valueOf(renderProcessGoneDetail.didCrash()) : null : Boolean.TRUE;
            Integer priority = sdkInt >= 26 && renderProcessGoneDetail != null ? Integer.valueOf(renderProcessGoneDetail.rendererPriorityAtExit()) : null;
            WebScreenModel.logWebViewState("onRenderProcessGone", webView, "didCrash=" + didCrash + " priority=" + priority);
            EventBuilder eventBuilder = webScreenModel.webTraceReporter;
            Boolean reportedDidCrash = sdkInt >= 26 ? renderProcessGoneDetail != null ? Boolean.valueOf(renderProcessGoneDetail.didCrash()) : null : Boolean.TRUE;
            Integer reportedPriority = sdkInt >= 26 && renderProcessGoneDetail != null ? Integer.valueOf(renderProcessGoneDetail.rendererPriorityAtExit()) : null;
            eventBuilder.getClass();
            Log.i("WhiteScreenTracker", "Render process gone");
            eventBuilder.reset();
            JSONObject newEvent = eventBuilder.newEvent();
            newEvent.put("trace_id", (String) eventBuilder.traceId);
            newEvent.put("did_crash", reportedDidCrash);
            // renderer_priority is added only on SDK 26 and higher. org.json removes the key when
            // the value put is null.
            if (sdkInt >= 26) {
                newEvent.put("renderer_priority", reportedPriority);
            }
            EventBuilder.send("webview_render_gone", newEvent);
            // A stale view only logs both identity hashes and leaves the screen state untouched.
            if (!isCurrentView) {
                Integer staleHash = webView != null ? Integer.valueOf(System.identityHashCode(webView)) : noHash;
                int identityHashCode = System.identityHashCode(webScreenModel.webView);
                Log.i("webTrace", "onRenderProcessGone ignore stale hash=" + staleHash + " currentHash=" + identityHashCode);
                return true;
            }
            // Setting loadFailed makes a later onPageFinished keep this ErrorState instead of
            // writing Success.
            webScreenModel.loadFailed = true;
            MutableStateFlow mutableUiStateFlow = webScreenModel.uiState;
            while (true) {
                Object value = mutableUiStateFlow.getValue();
                WebScreenState webScreenState = (WebScreenState) value;
                Intrinsics.checkNotNullParameter(webScreenState, "$this$setState");
                // Mask 11 keeps progress, bar visibility and content visibility, so only loadState
                // becomes ErrorState("Render process gone").
                if (mutableUiStateFlow.compareAndSet(value, WebScreenState.copy(webScreenState, 0.0f, false, new ErrorState("Render process gone"), false, 11))) {
                    return true;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * WebView calls this on a background thread for each resource. A view that is not the model's
     * current one gets null, so WebView loads the resource normally. For a host listed in
     * OfflineCache.sites, the site's routes are tried in order until one yields a response with
     * data; otherwise the base implementation's result is returned.
     */
    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        WebScreenModel webScreenModel = this.viewModel;
        WebResourceResponse webResourceResponse = null;
        if (webView != webScreenModel.webView) {
            return null;
        }
        Log.i("webIntercept", "intercept");
        // A request with a null URL returns null directly.
        if (webResourceRequest.getUrl() != null) {
            BaseApplication baseApplication = OfflineCache.app;
            SessionState sessionState = webScreenModel.jsBridgeManager;
            Uri url = webResourceRequest.getUrl();
            String host = url.getHost();
            OfflineSite offlineSite;
            // Hosts not in OfflineCache.sites skip every offline lookup and fall through to the
            // base implementation.
            if (host != null && (offlineSite = (OfflineSite) OfflineCache.sites.get(host)) != null) {
                // Created for each intercepted request of an offline site, but used only when that
                // site's first .html request is reported.
                OfflineFirstPageReport offlineReport = new OfflineFirstPageReport(5, url, sessionState);
                if (Intrinsics.areEqual(url.getHost(), offlineSite.host)) {
                    Log.i("Offline", "uri is: " + url);
                }
                for (Object item : (ArrayList) offlineSite.routeList.b) {
                    M1.c_2 matcher = (M1.c_2) item;
                    matcher.getClass();
                    String pathPrefix = matcher.b;
                    // Only https URLs on the route's authority and under its path prefix are served offline.
                    D0.n_2 assetRoute = (url.getScheme().equals("http") || (!url.getScheme().equals("http") && !url.getScheme().equals("https")) || !url.getAuthority().equals(matcher.a) || !url.getPath().startsWith(pathPrefix)) ? null : matcher.c;
                    if (assetRoute != null) {
                        // The route's path prefix is removed once. For example, path
                        // /app/index.html with prefix /app leaves /index.html, which is looked up
                        // first in internal storage and then in assets.
                        String relativePath = url.getPath().replaceFirst(pathPrefix, "");
                        String assetPrefix = (String) assetRoute.n;
                        Intrinsics.checkNotNullParameter(relativePath, "path");
                        Object isInternalFile;
                        try {
                            // Both paths are canonicalised, so ".." segments and links are
                            // resolved before the containment check. With base /data/site,
                            // "/../secret.txt" resolves to /data/secret.txt, which does not start
                            // with "/data/site/" and is not served. The target must also be a
                            // regular file.
                            File baseDir = ((File) assetRoute.m).getCanonicalFile();
                            File requestedFile = new File(baseDir, StringsKt.trimStart(relativePath, '/')).getCanonicalFile();
                            String filePath = requestedFile.getPath();
                            Intrinsics.checkNotNullExpressionValue(filePath, "getPath(...)");
                            isInternalFile = Boolean.valueOf(StringsKt.startsWith(filePath, baseDir.getPath() + File.separator, false) && requestedFile.isFile());
                        } catch (Throwable t) {
                            isInternalFile = ResultKt.createFailure(t);
                        }
                        // Any exception during canonicalisation, such as an IOException, counts as
                        // not found.
                        if (isInternalFile instanceof Result.Failure) {
                            isInternalFile = Boolean.FALSE;
                        }
                        if (((Boolean) isInternalFile).booleanValue()) {
                            try {
                                WebResourceResponse load = ((M1.b_2) assetRoute.l).a(relativePath);
                                // A response without data leaves webResourceResponse null, so the
                                // asset fallback is tried next.
                                if (load.getData() != null) {
                                    Log.i("Offline", "Loaded from internal storage: ".concat(relativePath));
                                    webResourceResponse = load;
                                }
                            } catch (Exception e) {
                                Log.w("Offline", "Error loading from internal storage: " + relativePath + " " + e.getClass().getSimpleName());
                            }
                        }
                        if (webResourceResponse == null) {
                            // Joins the route's asset prefix and the relative path, adding '/'
                            // only when the prefix has no trailing one.
                            String assetPath = StringsKt.endsWith(assetPrefix, "/", false) ? assetPrefix.concat(relativePath) : assetPrefix + "/" + relativePath;
                            // Opens and closes the asset only to check that it exists.
                            Object assetExists;
                            try {
                                CloseableKt.closeFinally(((AssetManager) assetRoute.o).open(assetPath), null);
                                assetExists = Boolean.TRUE;
                            } catch (Throwable t) {
                                assetExists = ResultKt.createFailure(t);
                            }
                            if (assetExists instanceof Result.Failure) {
                                assetExists = Boolean.FALSE;
                            }
                            // A response whose data is null is discarded, and a thrown exception
                            // is logged and also leaves no response.
                            if (((Boolean) assetExists).booleanValue()) {
                                try {
                                    webResourceResponse = ((M1.b_2) assetRoute.p).a(assetPath);
                                    if (webResourceResponse.getData() != null) {
                                        Log.i("Offline", "Loaded from assets: ".concat(relativePath));
                                    } else {
                                        webResourceResponse = null;
                                    }
                                } catch (Exception e) {
                                    Log.w("Offline", "Error loading from assets: " + assetPath + " " + e.getClass().getSimpleName());
                                }
                            }
                        }
                        // Stops at the first route that produced a response; later routes are not
                        // checked.
                        if (webResourceResponse != null) {
                            break;
                        }
                    }
                }
                // Reported once per site: the first .html request reports true when it was served
                // offline and false when no route matched. After that, reported stays set and
                // later .html requests are not reported.
                if (!offlineSite.reported) {
                    String requestPath = url.getPath();
                    if (requestPath != null && requestPath.endsWith(".html")) {
                        Log.i("Offline1", "report uri is: " + url + " " + webResourceResponse);
                        offlineReport.report(webResourceResponse != null);
                        offlineSite.reported = true;
                    }
                }
            }
            // The base implementation returns null, which leaves the request to the network.
            return webResourceResponse == null ? super.shouldInterceptRequest(webView, webResourceRequest) : webResourceResponse;
        }
        return null;
    }

    /**
     * Returning false lets WebView load the URL itself, while true means this method has taken it.
     * Web URLs load in place unless they come from a user gesture and differ from the current URL;
     * such clicks open /home?url=<encoded link> through navigator instead. Any other scheme goes
     * to Android as an intent and returns true on every path that completes, so the WebView does
     * not load it.
     */
    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        try {
            Intrinsics.checkNotNullParameter(webView, "view");
            Intrinsics.checkNotNullParameter(webResourceRequest, "request");
            String uri = webResourceRequest.getUrl().toString();
            Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
            // Checks the gesture first, then redirect, then POST, so a request with both a gesture
            // and a redirect counts as click.
            String navigationType = webResourceRequest.hasGesture() ? "click" : webResourceRequest.isRedirect() ? "redirect" : Intrinsics.areEqual(webResourceRequest.getMethod(), "POST") ? "formsubmit" : "other";
            Log.d("WebViewClient", "shouldOverrideUrlLoading: ".concat(uri));
            if (StringsKt.startsWith(uri, "http://", false) || StringsKt.startsWith(uri, "https://", false)) {
                // Redirects, form posts, other navigations and a click to the page already shown
                // all stay in this WebView.
                if (!navigationType.equals("click") || uri.equals(webView.getUrl())) {
                    return false;
                }
                String encodedUrl = URLEncoder.encode(uri, "UTF-8");
                AppNavigator appNavigator = this.navigator;
                if (appNavigator != null) {
                    appNavigator.navigate("/home?url=" + encodedUrl, false);
                }
                return true;
            }
            String packageName = null;
            try {
                Intent intent;
                if (StringsKt.startsWith(uri, "intent://", false)) {
                    // Flag 1 is Intent.URI_INTENT_SCHEME. Adding BROWSABLE and clearing the
                    // component and selector means only activities that accept browsable intents
                    // can match, not a class named in the link.
                    intent = Intent.parseUri(uri, 1);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                } else {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                }
                // 65536 is PackageManager.MATCH_DEFAULT_ONLY. When any activity resolves, it is
                // started and the link is consumed.
                if (webView.getContext().getPackageManager().resolveActivity(intent, 65536) != null) {
                    webView.getContext().startActivity(intent);
                    return true;
                }
                // With no handler, the package comes from the intent or, failing that, from a
                // package= marker in the raw URL. With neither, the link is consumed without
                // further action.
                String intentPackage = intent.getPackage();
                if (intentPackage == null) {
                    intentPackage = extractPackageName(uri);
                }
                if (intentPackage == null || intentPackage.length() == 0) {
                    return true;
                }
                packageName = intentPackage;
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return true;
            }
            // No app can handle the link: open the package's Play Store page instead.
            try {
                // packageName is non-empty here. Any failure to open the store page is ignored,
                // and the link is still consumed.
                webView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=".concat(packageName))));
            } catch (Exception ignored) {
            }
            return true;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Only main-frame failures change state: loadFailed is set before handleLoadError runs, so
     * onPageFinished keeps the resulting loadState. Subresource errors are only logged.
     */
    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        try {
            WebScreenModel webScreenModel = this.viewModel;
            if (WebScreenModel.ignoreStaleView(webScreenModel, webView, "onReceivedError")) {
                return;
            }
            Log.i("webError", "url " + (webResourceRequest != null ? webResourceRequest.getUrl() : null) + " error: " + webResourceError);
            Uri url = webResourceRequest != null ? webResourceRequest.getUrl() : null;
            Boolean isMainFrame = webResourceRequest != null ? Boolean.valueOf(webResourceRequest.isForMainFrame()) : null;
            Integer code = webResourceError != null ? Integer.valueOf(webResourceError.getErrorCode()) : null;
            WebScreenModel.logWebViewState("onReceivedError", webView, "request=" + url + " isMain=" + isMainFrame + " code=" + code + " desc=" + (webResourceError != null ? webResourceError.getDescription() : null));
            if (webResourceRequest == null || !webResourceRequest.isForMainFrame()) {
                return;
            }
            webScreenModel.loadFailed = true;
            // A null error gives code 0 and an empty description in the event, and 0 is also
            // passed to handleLoadError.
            int errorCode = webResourceError != null ? webResourceError.getErrorCode() : 0;
            String description = webResourceError != null && webResourceError.getDescription() != null ? webResourceError.getDescription().toString() : null;
            EventBuilder eventBuilder = webScreenModel.webTraceReporter;
            String uri = webResourceRequest.getUrl().toString();
            Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
            eventBuilder.getClass();
            Log.i("WhiteScreenTracker", "Network error: " + errorCode);
            eventBuilder.reset();
            JSONObject newEvent = eventBuilder.newEvent();
            newEvent.put("failed_url", uri);
            newEvent.put("error_code", String.valueOf(errorCode));
            newEvent.put("description", description == null ? "" : description);
            newEvent.put("trace_id", (String) eventBuilder.traceId);
            EventBuilder.send("domain_error_trigger", newEvent);
            // Runs after the event is sent, with the same URL and error code.
            WebScreenModel.handleLoadError(webScreenModel, webResourceRequest.getUrl().toString(), webResourceError != null ? webResourceError.getErrorCode() : 0);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites and the cast is erased, so any Throwable
        // is thrown unchanged. The declared return type only lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }
}
