/*
 * Launches the whole app through AppHost under Robolectric, one startup job per test. Each test
 * shapes the local DomainServer or AppHost.backend, calls AppHost.launch, then checks the
 * startupGate in the view model's UI state, which screen's WebView is child 0 of the web
 * container, what AppHost.shown reports and what TDAnalytics recorded. Tests drain or advance the
 * main looper after each action so posted work has run before they assert.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.login.HumanVerification;
import app.login.Ready;
import app.login.WebScreenModel;
import app.web.ReloadBus;
import cn.thinkingdata.analytics.TDAnalytics;
import com.openvision.come.MainActivity;
import java.time.Duration;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.DomainServer;

/** The app as AppHost starts it, one test a job of the start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    final String host = AppHost.server.host;

    @Before
    public void setUp() {
        AppHost.pointAtServer();
    }

    static Object gate(MainActivity activity) {
        // Reads the gate from the current UiState value; tests compare it with a Ready or check
        // that it is a HumanVerification.
        return activity.viewModel.getUiState().getValue().startupGate;
    }

    static JSONObject tracked(String event) {
        // reduce((a, b) -> b) keeps the last matching entry, so an event tracked twice yields its
        // newer payload; an event never tracked yields null, which the presence checks rely on.
        return TDAnalytics.events.stream().filter(e -> e.getFirst().equals(event)).map(e -> e.getSecond()).reduce((a, b) -> b).orElse(null);
    }

    static void request(WebScreenModel screen, String action, String data) {
        // data is spliced in unquoted, so callers pass a JSON value: action pushHistory with {}
        // becomes {"id":"w1","type":"request","action":"pushHistory","data":{}}, and idling
        // afterwards lets posted work such as a new screen land.
        screen.jsBridgeManager.bridge.onMessage("{\"id\":\"w1\",\"type\":\"request\",\"action\":\"" + action + "\",\"data\":" + data + "}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchRunsTheSplashAndShowsTheRouteUrlWithItsTraceId() {
        AppHost.backend.routePath = "/welcome";
        MainActivity app = AppHost.launch();
        assertEquals(new Ready("guest_login_1"), gate(app));
        WebScreenModel home = app.screens.get(0);
        assertSame(home.webView, app.web.getChildAt(0));
        assertEquals("https://" + host + "/welcome?traceId=" + home.webTraceReporter.traceId, shadowOf(home.webView).getLastLoadedUrl());
        assertFalse(AppHost.shown(app.splash));
        for (String event : List.of("splash_composed", "compose_content_entered", "main_view_model_ready", "splash_audio_played",
                "splash_animation_finished", "splash_finished", "main_app_composed")) {
            assertTrue(event, tracked(event) != null);
        }
    }

    @Test
    public void loginAnsweredAfterTheSplashAnimationStillHidesTheSplash() {
        // The guest login reply arrives about 1.5 s late, from the server's handler thread, and
        // carries loginStatus 2, which shows up as Ready("guest_login_2") instead of the default
        // guest_login_1.
        AppHost.server.route("/api/guest/login", call -> {
            Thread.sleep(1_500);
            return new DomainServer.Reply(200, "{\"data\":{\"uid\":\"u1\",\"accessToken\":\"late\",\"loginStatus\":2}}");
        });
        MainActivity app = AppHost.launch();
        assertEquals(new Ready("guest_login_2"), gate(app));
        assertFalse(AppHost.shown(app.splash));
        assertSame(app.screens.get(0).webView, app.web.getChildAt(0));
    }

    @Test
    public void webContentShowsOnRevealAfterTheTrackedLoadingPage() throws Exception {
        MainActivity app = AppHost.launch();
        WebScreenModel home = app.screens.get(0);
        assertFalse(AppHost.shown(app.web));
        assertEquals(home.webTraceReporter.traceId, tracked("loading_page_view").getString("trace_id"));
        // Calls the WebViewClient's onPageCommitVisible for the loaded URL by hand, then advances
        // the looper 800 ms so delayed reveal work can run.
        shadowOf(home.webView).getWebViewClient().onPageCommitVisible(home.webView, shadowOf(home.webView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(AppHost.shown(app.web));
        assertTrue(tracked("loading_page_duration").has("stay_duration"));
    }

    @Test
    public void verificationAnswerLogsInAndTheWebScreenFollows() {
        AppHost.backend.challenge = "answer";
        MainActivity app = AppHost.launch();
        assertTrue(gate(app) instanceof HumanVerification);
        assertTrue(AppHost.shown(app.verification));
        assertTrue(app.screens.isEmpty());
        app.answer.setText("answer");
        // Child 2 of the verification view is clicked by position, so reordering that view's
        // children changes what this click hits.
        app.verification.getChildAt(2).performClick();
        AppHost.settle(app);
        assertEquals(new Ready("guest_login_1"), gate(app));
        assertFalse(AppHost.shown(app.verification));
        assertFalse(AppHost.shown(app.splash));
        assertSame(app.screens.get(0).webView, app.web.getChildAt(0));
    }

    @Test
    public void backPressClosesPageHistoryThenGoesBackThenExitsOnDoublePress() {
        MainActivity app = AppHost.launch();
        WebScreenModel home = app.screens.get(0);
        request(home, "openUrlInWebView", "{\"url\":\"https://" + host + "/page\"}");
        WebScreenModel page = app.screens.get(1);
        assertSame(page.webView, app.web.getChildAt(0));
        // After pushHistory the first back press goes to the page's JavaScript (onNativeBack) and
        // both routes remain.
        request(page, "pushHistory", "{}");
        app.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().contains("onNativeBack"));
        assertEquals(2, app.router.routes.size());
        // The second press pops the page route, leaving only /home and putting home's WebView back
        // in the container.
        app.onBackPressed();
        assertEquals(List.of("/home"), app.router.routes);
        assertSame(home.webView, app.web.getChildAt(0));
        app.onBackPressed();
        assertFalse(app.isFinishing());
        app.onBackPressed();
        assertTrue(app.isFinishing());
    }

    @Test
    public void reloadRebuildAndRetryReachTheShownPage() {
        MainActivity app = AppHost.launch();
        WebScreenModel home = app.screens.get(0);
        ReloadBus.post("test");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(home.webView).getReloadInvocations());
        Object old = home.webView;
        home.rebuildWebView("https://" + host + "/again", "test");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(old, home.webView);
        assertSame(home.webView, app.web.getChildAt(0));
        WebScreenModel.handleLoadError(home, null, -2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.shown(app.error));
        // Child 1 of the error view is clicked by position; the retry leaves a screen at index 0
        // whose URL carries a _t= parameter, and the error view is hidden.
        app.error.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebScreenModel retried = app.screens.get(0);
        assertTrue(shadowOf(retried.webView).getLastLoadedUrl().contains("_t="));
        assertSame(retried.webView, app.web.getChildAt(0));
        assertFalse(AppHost.shown(app.error));
    }

    @Test
    public void allDomainsFailingRunsAndReportsTheProbes() throws Exception {
        // Both health paths fail on the only domain, so startup ends in all_domains_failed;
        // idleUntil keeps draining until that event exists.
        AppHost.server.failWith("/health.png", 500);
        AppHost.server.failWith("/health", 503);
        AppHost.launch();
        AppHost.idleUntil(() -> tracked("all_domains_failed") != null);
        JSONObject probes = tracked("all_domains_failed");
        assertEquals(host, probes.getString("domain"));
        // health_endpoint holds the /health probe result in the error_<status> form, here for the
        // 503 set above.
        assertEquals("error_503", probes.getString("health_endpoint"));
        assertTrue(probes.getBoolean("healthy"));
    }
}
