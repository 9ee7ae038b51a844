/*
 * Drives the WebView's JavaScript bridge end to end under Robolectric. Messages enter through the
 * page's JavaScript interface or the WebMessage callback, and handlers run as main-looper tasks.
 * Every reply or event leaves as an evaluated script, which runMainLooper records in scripts and
 * message parses back to JSON. request ties these together: it posts a request whose id comes from
 * the action, then polls until a script answers it. Tests share static session, domain and store
 * state, and the network handlers talk to local servers.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowInsets;
import android.webkit.WebSettings;

import androidx.webkit.WebMessageCompat;

import app.bridge.BridgeCallbacks;
import app.config.AppConfig;
import app.data.LoginType;
import app.data.SessionState;
import app.storage.StoresKt;
import app.web.BridgeJsInterface;
import app.web.EvalTask;
import app.web.WebBridge;

import cn.thinkingdata.analytics.TDAnalytics;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.Backend;
import standin.DomainServer;
import app.domain.DomainManager;

@RunWith(RobolectricTestRunner.class)
public class ComeWebViewTest {

    /**
     * A fully set-up activity, so the view added below is attached to a window.
     */
    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    private final ComeWebView web = new ComeWebView(app);

    private final WebBridge bridge = web.jsBridgeManager.bridge;

    /** Every script run on the WebView, in order. */
    private final List<String> scripts = new ArrayList<>();

    {
        // This initializer runs after the field initializers, so the view already exists. It is
        // shown, and DomainManager gets the application context before any test body.
        app.setContentView(web);
        DomainManager.INSTANCE.setContext(app.getApplication());
    }

    /**
     * Runs queued main tasks one at a time and records the last evaluated script after each. The
     * shadow keeps only the latest script, so it is added only when it differs from the last one
     * recorded; two identical scripts in a row therefore count once.
     */
    private void runMainLooper() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            looper.runOneTask();
            String script = shadowOf(web).getLastEvaluatedJavascript();
            if (script != null && (scripts.isEmpty() || !scripts.get(scripts.size() - 1).equals(script))) {
                scripts.add(script);
            }
        }
    }

    /** Hands a message to what the page calls, as a page on the active domain does. */
    private void post(String json) {
        // Loading a page on the active domain first makes the message come from an allowed origin;
        // pages elsewhere are ignored, as dispatchesRequestsEventsAndAnswers shows.
        web.loadUrl("https://" + DomainManager.activeDomain + "/");
        ((BridgeJsInterface) shadowOf(web).getJavascriptInterface("comeAppWebView")).postMessage(json);
        runMainLooper();
    }

    private static JsonObject message(String script) {
        // Scripts embed the message as an object literal after "data: " (6 characters) and before
        // " });", so this cut is plain JSON.
        return JsonParser.parseString(script.substring(script.indexOf("data: ") + 6, script.indexOf(" });"))).getAsJsonObject();
    }

    /** The data of the response to a request for action, once it comes. */
    private JsonElement request(String action, String data) throws InterruptedException {
        post("{\"id\":\"q-" + action + "\",\"type\":\"request\",\"action\":\"" + action + "\",\"data\":" + data + "}");
        // Replies from handlers that download or call a server can come after several looper
        // passes. This waits up to 20 seconds, sleeping 5 ms and draining the looper between
        // scans.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(5), runMainLooper()) {
            for (String script : scripts) {
                if (script.contains("\"replyTo\":\"q-" + action + "\"")) {
                    JsonObject reply = message(script);
                    assertEquals("response", reply.get("type").getAsString());
                    return reply.get("data");
                }
            }
        }
        throw new AssertionError("no reply to " + action);
    }

    private String text(String action) throws InterruptedException {
        return request(action, "{}").getAsString();
    }

    @Test
    public void dispatchesRequestsEventsAndAnswers() {
        // An unknown action is answered at once with an error script, the first one recorded,
        // whose meta.replyTo is the request id.
        post("{\"id\":\"r1\",\"type\":\"request\",\"action\":\"nope\"}");
        JsonObject error = message(scripts.get(0));
        assertEquals("error", error.get("type").getAsString());
        assertEquals("INVALID_ACTION", error.getAsJsonObject("data").get("code").getAsString());
        assertEquals("r1", error.getAsJsonObject("meta").get("replyTo").getAsString());
        // An event gets no reply, but pushHistory adds one entry to the manager's pending list.
        post("{\"id\":\"e1\",\"type\":\"event\",\"action\":\"pushHistory\",\"data\":{}}");
        assertEquals(1, web.jsBridgeManager.pending.size());
        // Malformed and empty input produce no script, so the count stays at one.
        post("{not json");
        post("");
        assertEquals(1, scripts.size());
        // Waiting entries are cleared both by a response naming them in meta.replyTo and by an
        // error carrying the id itself.
        bridge.pending.put("p1", "waiting");
        bridge.pending.put("p2", "waiting");
        post("{\"id\":\"x\",\"type\":\"response\",\"meta\":{\"replyTo\":\"p1\"}}");
        post("{\"id\":\"p2\",\"type\":\"error\"}");
        assertTrue(bridge.pending.isEmpty());
        // Only pages of the app's domains reach the handlers, through either way in.
        String request = "{\"id\":\"r2\",\"type\":\"request\",\"action\":\"nope\"}";
        // From another domain, neither the interface nor the callback with a foreign origin yields
        // a script. The callback from the active domain, with the main-frame flag set, is
        // answered.
        web.loadUrl("https://other.test/");
        ((BridgeJsInterface) shadowOf(web).getJavascriptInterface("comeAppWebView")).postMessage(request);
        new BridgeCallbacks(4, bridge).onPostMessage(web, new WebMessageCompat(request), Uri.parse("https://other.test"), false, null);
        runMainLooper();
        assertEquals(1, scripts.size());
        new BridgeCallbacks(4, bridge).onPostMessage(web, new WebMessageCompat(request), Uri.parse("https://" + DomainManager.activeDomain), true, null);
        runMainLooper();
        assertEquals("r2", message(scripts.get(1)).getAsJsonObject("meta").get("replyTo").getAsString());
    }

    @Test
    public void sendsEventsAndScripts() {
        // An event sent with null data becomes a script that hands the message to the page's
        // bridge object, typed event with meta.source native.
        bridge.sendEvent("onNativeBack", null);
        runMainLooper();
        assertTrue(scripts.get(0).contains("window.__ComeAppBridge__._handleMessage(message)"));
        JsonObject event = message(scripts.get(0));
        assertEquals("onNativeBack", event.get("action").getAsString());
        assertEquals("event", event.get("type").getAsString());
        assertEquals("native", event.getAsJsonObject("meta").get("source").getAsString());
        String id = bridge.nextId();
        // Ids are n-, then lowercase letters or digits, a dash and a decimal number, and they
        // differ between calls.
        assertTrue(id.matches("n-[0-9a-z]+-\\d+"));
        assertNotEquals(id, bridge.nextId());
        new EvalTask(bridge, "true", 0).run();
        assertEquals("localStorage.setItem('rummyLoaded', 'true');", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void configuresWebViewAndStoresInsetsInDp() {
        WebSettings settings = web.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        assertTrue(settings.getUserAgentString().endsWith(" ComeApp/normal/1.0/1"));
        assertEquals(web, TDAnalytics.jsBridge);
        runMainLooper();
        web.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 48, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 96)).build());
        // xhdpi is density 2, so 48 px of status bar becomes 24 dp and 96 px of navigation bar
        // becomes 48 dp.
        assertEquals(24f, web.jsBridgeManager.insets.getTop(), 0f);
        assertEquals(48f, web.jsBridgeManager.insets.getBottom(), 0f);
    }

    @Test
    public void infoAndTokenHandlers() throws Exception {
        // Domain, push token, device id and login type are seeded first, and the getters below
        // read them back.
        DomainManager.activeDomain = "d.test";
        StoresKt.getStore().set("fcm_token", "fcm");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        SessionState.INSTANCE.setLoginType(LoginType.Guest);
        request("setFreshToken", "{\"token\":\"f1\"}");
        assertEquals("f1", text("getFreshToken"));
        request("setAccessToken", "{\"token\":\"a1\"}");
        assertEquals("a1", text("getAccessToken"));
        // baseUrl is the active domain with an https scheme.
        assertEquals("https://d.test", request("getServerInfo", "{}").getAsJsonObject().get("baseUrl").getAsString());
        assertEquals("fcm", text("getFCMToken"));
        assertEquals(com.appsflyer.AppsFlyerLib.getInstance().getAppsFlyerUID(app), text("getAFId"));
        assertEquals("come", text("getChannelKey"));
        assertEquals(AppConfig.INSTANCE.getGuestLoginId(), text("getAppInstanceId"));
        assertTrue(text("getChannelHash").matches("[0-9a-f]{64}"));
        assertEquals("com.openvision.come", request("getAppInfo", "{}").getAsJsonObject().get("package").getAsString());
        assertEquals("dev1", text("getDeviceId"));
        assertEquals("Guest", text("getUserType"));
    }

    @Test
    public void sessionAndDeviceHandlers() throws Exception {
        runMainLooper();
        // At the default density, insets pass through unchanged: 16 px gives a bottom of 16.
        web.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 16)).build());
        assertEquals(16f, request("getInsets", "{}").getAsJsonObject().get("bottom").getAsFloat(), 0f);
        web.jsBridgeManager.pending.add("a");
        web.jsBridgeManager.pending.add("b");
        assertEquals(1, request("popHistory", "{}").getAsInt());
        assertEquals(android.os.Build.MODEL, request("getDeviceInfo", "{}").getAsJsonObject().get("model").getAsString());
        String image = Base64.getEncoder().encodeToString(new byte[]{1, 2, 3});
        // saveImage takes a data URL, decodes the base64 after the comma and returns a file path.
        // Byte [2] of that file is the 3 encoded above.
        String path = request("saveImage", "{\"base64\":\"data:image/png;base64," + image + "\"}").getAsString();
        assertEquals(3, Files.readAllBytes(new File(path).toPath())[2]);
        assertEquals(android.os.Build.FINGERPRINT, request("getRiskDeviceInfo", "{}").getAsJsonObject().get("fingerprint").getAsString());
    }

    @Test
    public void actionHandlers() throws Exception {
        request("share", "{\"text\":\"hello\",\"title\":\"Share\"}");
        // share starts a chooser whose EXTRA_INTENT carries the text.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals("hello", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        request("openUrlInBrowser", "{\"url\":\"https://a.test/x\"}");
        assertEquals("https://a.test/x", shadowOf(app).getNextStartedActivity().getDataString());
        String[] route = new String[1];
        // The navigator is replaced so the route built by openUrlInWebView can be read: the URL is
        // percent-encoded into the url parameter of /home.
        web.jsBridgeManager.navigator = (to, flag) -> route[0] = to;
        request("openUrlInWebView", "{\"url\":\"https://a.test/?q=1\"}");
        assertEquals("/home?url=https%3A%2F%2Fa.test%2F%3Fq%3D1", route[0]);
        assertEquals(1, request("pushHistory", "{\"page\":1}").getAsInt());
        request("loginSuccess", "{\"accessToken\":\"t9\",\"uid\":\"u9\"}");
        // loginSuccess caches the token, switches the login type to NonGuest and logs the uid in
        // to analytics.
        assertEquals("t9|NonGuest|u9", SessionState.INSTANCE.getCachedAccessToken() + "|" + SessionState.INSTANCE.getLoginType() + "|" + TDAnalytics.loginId);
        assertEquals("come", request("readAssetJson", "{\"path\":\"channel.json\"}").getAsJsonObject().get("fb_key").getAsString());
        request("reportRiskCollect", "{\"score\":\"7\"}");
        assertEquals("risk_collect", TDAnalytics.events.get(TDAnalytics.events.size() - 1).getFirst());
    }

    @Test
    public void guestLoginSendsThePagesChallenge() throws Exception {
        // A local domain server is made active, and its backend expects challenge c1. A guest
        // login from Unknown answers loginStatus 1 and leaves the type Guest.
        DomainServer server = DomainServer.start();
        DomainManager.activeDomain = server.host;
        Backend.on(server).challenge = "c1";
        SessionState.INSTANCE.setLoginType(LoginType.Unknown);
        assertEquals(1, request("guestLogin", "{\"challenge\":\"c1\"}").getAsJsonObject().get("loginStatus").getAsInt());
        assertEquals(LoginType.Guest, SessionState.INSTANCE.getLoginType());
        server.stop();
    }

    @Test
    public void updatesDownloadWithProgressThenInstallOrUnpack() throws Exception {
        MockWebServer server = new MockWebServer();
        // Enqueued responses are served in order whatever the path. So updateApk must ask first
        // and get the 40,000 bytes, and the resource download then gets the zip.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[40_000])));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("app/index.html"));
            out.write("<p>offline</p>".getBytes());
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(zip.toByteArray())));
        request("updateApk", "{\"url\":\"" + server.url("/app.apk") + "\"}");
        // The page saw a progress event reaching 100, and one package-installer session was
        // opened.
        assertTrue(String.join("", scripts).contains("\"action\":\"onUpdateApkProgress\",\"data\":{\"progress\":100}"));
        assertEquals(1, app.getPackageManager().getPackageInstaller().getAllSessions().size());
        // The zip is unpacked under files/offline/<host>, and that directory comes back as the
        // reply.
        String dir = request("startUpdateResource", "{\"url\":\"" + server.url("/res.zip") + "\",\"host\":\"h.test\"}").getAsString();
        assertEquals(new File(app.getFilesDir(), "offline/h.test").getPath(), dir);
        assertEquals("<p>offline</p>", Files.readString(new File(dir, "app/index.html").toPath()));
        server.shutdown();
    }
}
