/*
 * Drives the web screen model end to end under Robolectric. The shadow WebView records loads and
 * evaluated scripts, the paused main looper clock is advanced by hand to fire delayed checks, and
 * every analytics event lands in the static TDAnalytics.events list that the helpers filter by
 * name. A local DomainServer supplies the active domain, so URLs on it count as current, while
 * other.example serves as a foreign host. Each test builds models through model(), which records
 * navigator routes. It then calls the WebViewClient, WebChromeClient or probe callbacks directly
 * and reads the resulting uiState, flags and events.
 */
package app.login;

import static app.login.WebScreenModel.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.AppServices;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Looper;
import android.webkit.*;
import android.widget.FrameLayout;
import app.offline.*;
import cn.thinkingdata.analytics.TDAnalytics;
import com.openvision.come.BaseApplication;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import standin.DomainServer;
import app.domain.DomainManager;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WebScreenModelTest {
    /**
     * Started once for the whole class; setUp reinstalls its host as the active domain before
     * every test.
     */
    static final DomainServer server = DomainServer.start();
    /**
     * The page probes are quoted into JSON string literals, the form an evaluateJavascript
     * callback receives. BLANK reports about:blank, and PAGE reports a complete page with body
     * children and a title.
     */
    static final String BLANK = JSONObject.quote("{\"href\":\"about:blank\",\"readyState\":\"complete\"}");
    static final String PAGE = JSONObject.quote("{\"href\":\"h\",\"readyState\":\"complete\",\"bodyChildren\":3,\"title\":\"t\"}");
    /**
     * Routes handed to the navigator lambda, in call order; the override test compares against it.
     */
    final List<String> routes = new ArrayList<>();
    Application app;

    /**
     * Domains, backup domains, captured events and preferences are static and persist across tests
     * in one JVM, so they are reset here. Otherwise an earlier switch or stored entry source could
     * change startup behaviour.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DomainManager.INSTANCE.setContext(app);
        DomainManager.activeDomain = server.host;
        DomainManager.INSTANCE.setDomains(List.of());
        config.BackupDomainsKt.setBackupDomains(List.of());
        TDAnalytics.events.clear();
        AppServices.instance().prefs().edit().clear().commit();
    }

    WebScreenModel model(String url) {
        return new WebScreenModel(app, url, (route, flag) -> routes.add(route), new RouteMapper());
    }

    static String url(String path) {
        return "https://" + server.host + path;
    }

    static ShadowWebView web(WebScreenModel m) {
        return shadowOf(m.webView);
    }

    static WebScreenState state(WebScreenModel m) {
        return (WebScreenState) m.uiState.getValue();
    }

    /**
     * Advances the main looper clock by ms and runs every task due by then. This is how the 3500
     * ms guard and the 8000 ms white-screen timers are fired.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls for up to 800 rounds of 25 ms, about 20 s in all. Each round idles the main looper so
     * that work posted back from other threads can run, and the final assert fails the test on
     * timeout.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static List<JSONObject> events(String name) {
        return TDAnalytics.events.stream().filter(e -> e.getFirst().equals(name)).map(e -> e.getSecond()).toList();
    }

    static List<String> stages(String event) {
        return events(event).stream().map(e -> e.optString("stage")).toList();
    }

    /**
     * Reads the action from the newest white_screen_check event; getLast throws if none was
     * logged.
     */
    static String lastAction() {
        return events("white_screen_check").getLast().optString("action");
    }

    /**
     * A main-frame GET with no headers. The gesture flag decides whether shouldOverrideUrlLoading
     * takes the URL over.
     */
    static WebResourceRequest request(String url, boolean gesture) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return gesture; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void creationLoadsWithFreshTraceAndGuardsHighRiskStarts() throws Exception {
        WebScreenModel m = model(url("/home"));
        String traceId = m.webTraceReporter.traceId;
        // Each model gets a fresh 32-character lowercase hex trace id, which is appended as
        // traceId to the first load.
        assertTrue(traceId.matches("[0-9a-f]{32}"));
        assertEquals(url("/home?traceId=" + traceId), web(m).getLastLoadedUrl());
        // Construction logs these stages in order, with the loadUrl call between the before and
        // after stages.
        assertEquals(List.of("create_start", "native_webview_created", "load_url_before", "load_url_after"), stages("webview_instance_lifecycle"));
        // Nothing is evaluated before 3500 ms; at that point the startup guard runs its probe with
        // a StartupBlankCallback.
        idle(3500);
        ValueCallback guard = web(m).getLastEvaluatedJavascriptCallback();
        assertTrue(guard instanceof StartupBlankCallback);
        // A complete page with content ends the guard without a rebuild, so the rebuild count
        // stays 0.
        guard.onReceiveValue(PAGE);
        assertEquals("guard_complete", lastAction());
        assertEquals(0, m.rebuildCountFlow.getValue());

        // Blank off the active domain: one silent rebuild with _t and _wr=1.
        WebScreenModel off = model("https://other.example/a");
        idle(3500);
        web(off).getLastEvaluatedJavascriptCallback().onReceiveValue(BLANK);
        assertEquals("silent_rebuild", lastAction());
        // The silent rebuild reloads the same path with a numeric _t, then _wr=1, and traceId
        // last.
        assertTrue(web(off).getLastLoadedUrl().matches("https://other\\.example/a\\?_t=\\d+&_wr=1&traceId=\\w+"));
        assertEquals(1, off.rebuildCountFlow.getValue());

        // Blank on the active domain: rebuilt on the healthy domain DomainManager picks.
        DomainManager.activeDomain = "gone.invalid";
        // The active domain gone.invalid is blank, and the server is the only listed domain, so
        // the switch can land only there.
        DomainManager.INSTANCE.setDomains(List.of(server.host));
        WebScreenModel on = model("https://gone.invalid/a");
        idle(3500);
        web(on).getLastEvaluatedJavascriptCallback().onReceiveValue(BLANK);
        assertEquals("domain_switch", lastAction());
        // The domain switch finishes asynchronously. The test therefore waits on rebuildCount
        // before checking the new active domain and the load of the root path.
        until(() -> on.rebuildCount.getValue().equals(1));
        assertEquals(server.host, DomainManager.activeDomain);
        assertTrue(web(on).getLastLoadedUrl().startsWith(url("/?traceId=")));

        // No guard for a _wr=1 URL, nor for a normal entry without a last page.
        WebScreenModel recovered = model(url("/a?_wr=1"));
        // recovered was built before this pref write, so only its _wr=1 keeps its guard off.
        // normal gets the normal entry source, and because setUp cleared prefs, no last page is
        // stored.
        AppServices.instance().prefs().edit().putString("web_entry_source", "normal").commit();
        WebScreenModel normal = model(url("/a"));
        assertFalse(normal.highRiskStartup);
        idle(3500);
        // Both models passed the 3500 ms mark without evaluating any script, so neither ran a
        // guard.
        assertNull(web(recovered).getLastEvaluatedJavascript());
        assertNull(web(normal).getLastEvaluatedJavascript());
    }

    @Test
    public void loadLifecycleThroughTheClients() {
        WebScreenModel m = model(url("/a"));
        WebView v = m.webView;
        String u = url("/a");
        // Starting a page resets the state to zero progress, loading and not visible. It also
        // stores the top URL in preferences.
        m.webViewClient.onPageStarted(v, u, null);
        assertEquals(WebScreenState.create(0f, true, Completed.Loading, false), state(m));
        assertTrue(m.loadStarted);
        assertEquals(u, AppServices.instance().stringPref("web_last_top_url", null));
        // Chrome progress is a percentage scaled to 0..1, so 40 becomes 0.4.
        m.webChromeClient.onProgressChanged(v, 40);
        assertEquals(0.4f, state(m).loadingProgress, 0.001f);
        // Commit marks the content ready but delays the reveal; it becomes visible only after 800
        // ms of looper time.
        m.webViewClient.onPageCommitVisible(v, u);
        assertTrue(m.contentReady);
        assertFalse(state(m).isWebContentVisible);
        idle(800);
        assertTrue(state(m).isWebContentVisible);
        // The reveal event records what triggered it and the delay that was used.
        List<JSONObject> reveals = events("webview_native_loading_reveal");
        assertEquals("page_commit_visible_delayed", reveals.get(0).optString("trigger"));
        assertEquals(800, reveals.get(0).optLong("delay_ms"));
        // Finishing sets progress to 1 and the state to Success. The page was already revealed, so
        // no second reveal event is logged.
        m.webViewClient.onPageFinished(v, u);
        assertEquals(WebScreenState.create(1f, false, Completed.Success, true), state(m));
        assertEquals(1, events("webview_native_loading_reveal").size());
        // After a successful finish, the 8000 ms mark leaves no white-screen probe as the last
        // evaluated script.
        idle(8000);
        assertFalse(web(m).getLastEvaluatedJavascriptCallback() instanceof WhiteScreenCheckCallback);
        // A replaced view's callbacks change nothing.
        m.webViewClient.onPageStarted(new WebView(app), u, null);
        m.webViewClient.onReceivedError(new WebView(app), -2, "x", null);
        assertEquals(WebScreenState.create(1f, false, Completed.Success, true), state(m));
    }

    @Test
    public void errorsReloadRebuildOrFail() throws Exception {
        WebScreenModel m = model(url("/a"));
        WebView v = m.webView;
        // A main-frame error on a foreign host reloads the root of the active domain. It also logs
        // domain_error_trigger with the failed URL.
        m.webViewClient.onReceivedError(v, request("https://other.example/x", false), null);
        assertEquals(url("/"), web(m).getLastLoadedUrl());
        assertEquals("https://other.example/x", events("domain_error_trigger").get(0).optString("failed_url"));
        // HTTP and SSL errors log the same trigger event, with the status as text or SSL_ERROR as
        // the code; they sit at indexes 1 and 2.
        m.webViewClient.onReceivedHttpError(v, request(url("/a"), false), new WebResourceResponse("text/html", null, 404, "Not Found", null, null));
        m.webViewClient.onReceivedSslError(v, new SslErrorHandler() {}, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, url("/a")));
        List<JSONObject> triggers = events("domain_error_trigger");
        assertEquals("404", triggers.get(1).optString("error_code"));
        assertEquals("SSL_ERROR", triggers.get(2).optString("error_code"));
        // The legacy overload, which carries only a code and a description, sets the error state
        // to Unknown.
        m.webViewClient.onReceivedError(v, -2, "x", null);
        assertEquals(new ErrorState("Unknown"), state(m).loadState);

        // Returning true tells WebView that the app handled the renderer loss, so the app process
        // is not killed. The model shows an error and stores the time in preferences.
        assertTrue(m.webViewClient.onRenderProcessGone(v, null));
        assertEquals(new ErrorState("Render process gone"), state(m).loadState);
        assertNotNull(AppServices.instance().stringPref("web_last_renderer_gone_at", null));
        // A model created afterwards reads that stored time as a recent renderer loss. Its first
        // commit-visible clears the time.
        WebScreenModel after = model(url("/b"));
        assertTrue(after.recentRendererGone);
        after.webViewClient.onPageCommitVisible(after.webView, url("/b"));
        assertNull(AppServices.instance().stringPref("web_last_renderer_gone_at", null));

        // On the active domain: rebuilt on it.
        m.webViewClient.onReceivedError(v, request(url("/a"), false), null);
        // An error on the active domain rebuilds, so a new WebView replaces v once the async work
        // finishes, and it loads the root with a traceId.
        until(() -> m.webView != v);
        assertTrue(web(m).getLastLoadedUrl().startsWith(url("/?traceId=")));

        // WebStateCoroutine with 1 sets the network error, and with 0 it resets to the initial
        // loading state. Each result is checked right after launch, without idling the looper.
        BuildersKt.launch(AppServices.scopeOf(m), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WebStateCoroutine(m, null, 1));
        assertEquals(new ErrorState("Network Error"), state(m).loadState);
        BuildersKt.launch(AppServices.scopeOf(m), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WebStateCoroutine(m, null, 0));
        assertEquals(WebScreenState.create(0f, true, Completed.Loading, false), state(m));
    }

    @Test
    public void whiteScreenCheckRestartsRebuildsOnceThenShowsError() throws Exception {
        // Advancing 8000 ms makes the white-screen check's probe the last evaluated script.
        WebScreenModel m = model("https://other.example/a");
        idle(8000);
        ValueCallback check = web(m).getLastEvaluatedJavascriptCallback();
        assertTrue(check instanceof WhiteScreenCheckCallback);
        // A healthy page restarts the watchdog, which evaluates a new probe with a fresh callback
        // another 8000 ms later.
        check.onReceiveValue(PAGE);
        assertEquals("restart_watchdog", lastAction());
        idle(8000);
        assertNotSame(check, web(m).getLastEvaluatedJavascriptCallback());
        // The first blank on a foreign host rebuilds silently and adds _wr=1.
        web(m).getLastEvaluatedJavascriptCallback().onReceiveValue(BLANK);
        assertEquals("silent_rebuild", lastAction());
        assertTrue(web(m).getLastLoadedUrl().contains("_wr=1"));
        // A second blank for the same foreign URL does not rebuild again. It shows the retry page
        // with the white-screen error and logs retry_page_view once.
        new WhiteScreenCheckCallback(m, "https://other.example/a").onReceiveValue(BLANK);
        assertEquals("show_error", lastAction());
        assertEquals(new ErrorState("White screen detected, please retry."), state(m).loadState);
        assertTrue(m.isRetryPage);
        assertEquals(1, events("retry_page_view").size());
        // A blank on the active domain still switches domain from the retry page. rebuildCount
        // then reaches 2, counting the earlier silent rebuild.
        new WhiteScreenCheckCallback(m, url("/a")).onReceiveValue(BLANK);
        assertEquals("domain_switch", lastAction());
        until(() -> m.rebuildCount.getValue().equals(2));
    }

    @Test
    public void rebuildReplacesAndTearsDownTheOldView() {
        WebScreenModel m = model(url("/a"));
        WebView old = m.webView;
        // Attaching the old view to a parent lets the test confirm that teardown detaches it.
        new FrameLayout(app).addView(old);
        m.loadFailed = m.isRetryPage = m.loadStarted = m.contentReady = true;
        // The rebuild swaps in a new view and sets all four load flags back to false, so the new
        // page starts with none of the old state.
        m.rebuildWebView(url("/b"), "test");
        assertNotSame(old, m.webView);
        assertFalse(m.loadFailed || m.isRetryPage || m.loadStarted || m.contentReady);
        assertEquals(1, m.rebuildCountFlow.getValue());
        // Teardown of the old view is posted to the main looper, so the view is destroyed and
        // detached only after idle(0).
        idle(0);
        assertTrue(shadowOf(old).wasDestroyCalled());
        assertNull(old.getParent());
        // The new view is created before the old one is stopped and destroyed.
        assertEquals(List.of("requested", "new_webview_created", "old_webview_stop_loading", "old_webview_destroyed"), stages("webview_rebuild"));
    }

    @Test
    public void overrideAndInterceptRequests() throws Exception {
        WebScreenModel m = model(url("/a"));
        WebView v = m.webView;
        PageWebViewClient client = m.webViewClient;
        // A gesture to a web URL is taken over: the URL is encoded into the url parameter of /home
        // and handed to the navigator. Without a gesture the method returns false, and the WebView
        // loads the URL itself.
        assertTrue(client.shouldOverrideUrlLoading(v, request("https://x.example/p?q=1", true)));
        assertEquals(List.of("/home?url=https%3A%2F%2Fx.example%2Fp%3Fq%3D1"), routes);
        assertFalse(client.shouldOverrideUrlLoading(v, request("https://x.example/p", false)));

        String scan = "intent://scan/#Intent;scheme=zxing;package=com.example.scan;end";
        // Registering a resolve entry for this browsable intent makes the target app appear
        // installed to the package manager.
        Intent parsed = Intent.parseUri(scan, 1).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(parsed, info);
        assertTrue(client.shouldOverrideUrlLoading(v, request(scan, true)));
        // The started activity carries data rebuilt from the intent's scheme and host.
        assertEquals(Uri.parse("zxing://scan/"), shadowOf(app).getNextStartedActivity().getData());
        // When no activity resolves, the store details page for the intent's package is opened
        // instead.
        assertTrue(client.shouldOverrideUrlLoading(v, request("intent://x/#Intent;scheme=y;package=com.example.none;end", true)));
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("play.google.com/store/apps/details?id=com.example.none"));
        // An unknown scheme is consumed and starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(v, request("weird:thing", true)));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Requests to the appassets host are served from files in the offline site's directory.
        OfflineSite site = OfflineCache.sites.get("appassets.androidplatform.net");
        site.dir.mkdirs();
        Files.writeString(new File(site.dir, "page.html").toPath(), "stored");
        String offline = "https://appassets.androidplatform.net/";
        assertEquals("stored", new String(client.shouldInterceptRequest(v, request(offline + "page.html", false)).getData().readAllBytes()));
        // index.html has no stored file yet still gets a built-in page containing Offline. Other
        // missing files return null, which leaves the WebView to fetch them itself.
        assertTrue(new String(client.shouldInterceptRequest(v, request(offline + "index.html", false)).getData().readAllBytes()).contains("Offline"));
        assertNull(client.shouldInterceptRequest(v, request(offline + "none.html", false)));
        // Only the first offline page logs offline_first_page, and that event is marked as served
        // offline.
        assertEquals(1, events("offline_first_page").size());
        assertTrue(events("offline_first_page").get(0).optBoolean("served_offline"));
    }

    @Test
    public void pageViewsAndUrlHelpers() {
        WebScreenModel m = model(url("/a"));
        // Tracking is deduplicated per kind: two true calls log one loading_page_view, and two
        // false calls log one loading_page_duration.
        m.trackPageView(true);
        m.trackPageView(true);
        m.trackPageView(false);
        m.trackPageView(false);
        assertEquals(url("/a"), events("loading_page_view").get(0).optString("url"));
        assertEquals(1, events("loading_page_view").size());
        assertEquals(1, events("loading_page_duration").size());

        // appendQueryParam replaces an existing _t value in place and keeps the fragment.
        assertEquals("p?x=1&_t=9#f", appendQueryParam("p?x=1&_t=5#f", "_t", "9"));
        // Only traceId is stripped, so other parameters and the fragment stay; a query emptied
        // this way also drops its question mark.
        assertEquals("p?b=1#f", removeTrackingParams("p?traceId=a&b=1#f"));
        assertEquals("p", removeTrackingParams("p?traceId=a"));
        // A quoted JSON string is unwrapped, and text that does not parse comes back unchanged.
        assertEquals("abc", unwrapJsonString("\"abc\""));
        assertEquals("{bad", unwrapJsonString("{bad"));
        // With true, about:blank counts as ready even while loading, but another page that is
        // still loading does not. With false, a complete page with an empty title counts as ready
        // at 0 body children and not at 2.
        assertTrue(isPageReady("{\"href\":\"about:blank\",\"readyState\":\"loading\"}", true));
        assertFalse(isPageReady("{\"href\":\"h\",\"readyState\":\"loading\"}", true));
        String done = "{\"href\":\"h\",\"readyState\":\"complete\",\"title\":\"\",\"bodyChildren\":";
        assertTrue(isPageReady(done + "0}", false));
        assertFalse(isPageReady(done + "2}", false));
        // Only URLs on the active domain's host count as current.
        assertTrue(isCurrentDomain(url("/x")));
        assertFalse(isCurrentDomain("https://other.example/x"));
    }
}
