package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Insets;
import android.os.Looper;
import android.view.WindowInsets;
import android.webkit.WebSettings;

import app.web.EvalTask;
import app.web.WebBridge;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ComeWebViewTest {

    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    private final ComeWebView web = new ComeWebView(app);

    {
        app.setContentView(web);
    }

    private final WebBridge bridge = web.jsBridgeManager.bridge;

    /** Hands a message to what the page calls and returns the last script run on the WebView. */
    private String post(String json) {
        ((C.w_2) shadowOf(web).getJavascriptInterface("comeAppWebView")).postMessage(json);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    private static JsonObject message(String script) {
        return JsonParser.parseString(script.substring(script.indexOf("data: ") + 6, script.indexOf(" });"))).getAsJsonObject();
    }

    /** The reply's data to a request for action with the given data, checked to answer the request. */
    private JsonObject request(String action, String data) {
        JsonObject reply = message(post("{\"id\":\"q-" + action + "\",\"type\":\"request\",\"action\":\"" + action + "\",\"data\":" + data + "}"));
        assertEquals("response", reply.get("type").getAsString());
        assertEquals("q-" + action, reply.getAsJsonObject("meta").get("replyTo").getAsString());
        JsonObject wrapped = new JsonObject();
        if (reply.has("data")) {
            wrapped.add("v", reply.get("data"));
        }
        return wrapped;
    }

    @Test
    public void dispatchesRequestsEventsAndAnswers() {
        JsonObject error = message(post("{\"id\":\"r1\",\"type\":\"request\",\"action\":\"nope\"}"));
        assertEquals("error", error.get("type").getAsString());
        assertEquals("INVALID_ACTION", error.getAsJsonObject("data").get("code").getAsString());
        assertEquals("r1", error.getAsJsonObject("meta").get("replyTo").getAsString());
        String last = shadowOf(web).getLastEvaluatedJavascript();
        assertSame(last, post("{\"id\":\"e1\",\"type\":\"event\",\"action\":\"pushHistory\",\"data\":{}}"));
        assertEquals(1, web.jsBridgeManager.pending.size());
        assertSame(last, post("{not json"));
        assertSame(last, post(""));
        bridge.pending.put("p1", "waiting");
        bridge.pending.put("p2", "waiting");
        post("{\"id\":\"x\",\"type\":\"response\",\"meta\":{\"replyTo\":\"p1\"}}");
        post("{\"id\":\"p2\",\"type\":\"error\"}");
        assertTrue(bridge.pending.isEmpty());
    }

    @Test
    public void sendsEventsAndScripts() {
        bridge.sendEvent("onNativeBack", null);
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script.contains("window.__ComeAppBridge__._handleMessage(message)"));
        JsonObject event = message(script);
        assertEquals("event", event.get("type").getAsString());
        assertEquals("onNativeBack", event.get("action").getAsString());
        assertEquals("native", event.getAsJsonObject("meta").get("source").getAsString());
        String id = bridge.nextId();
        assertTrue(id.matches("n-[0-9a-z]+-\\d+"));
        assertNotEquals(id, bridge.nextId());
        new EvalTask(bridge, "true", 0).run();
        assertEquals("localStorage.setItem('rummyLoaded', 'true');", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void configuresWebView() {
        WebSettings settings = web.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
        assertEquals(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, settings.getMixedContentMode());
        assertTrue(settings.getUserAgentString().endsWith(" ComeApp/normal/1.0/1"));
        assertSame(web, cn.thinkingdata.analytics.TDAnalytics.jsBridge);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void storesInsetsInDp() {
        web.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 48, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 96)).build());
        assertEquals(24f, web.jsBridgeManager.insets.getTop(), 0f);
        assertEquals(48f, web.jsBridgeManager.insets.getBottom(), 0f);
    }

    @Test
    public void sessionHandlers() {
        shadowOf(Looper.getMainLooper()).idle();
        web.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 16)).build());
        assertEquals(16f, request("getInsets", "{}").getAsJsonObject("v").get("bottom").getAsFloat(), 0f);
        web.jsBridgeManager.pending.add("a");
        web.jsBridgeManager.pending.add("b");
        assertEquals(1, request("popHistory", "{}").get("v").getAsInt());
        assertEquals(android.os.Build.MODEL, request("getDeviceInfo", "{}").getAsJsonObject("v").get("model").getAsString());
    }

    @Test
    public void deviceHandlers() throws Exception {
        String base64 = Base64.getEncoder().encodeToString(new byte[]{1, 2, 3});
        String path = request("saveImage", "{\"base64\":\"data:image/png;base64," + base64 + "\"}").get("v").getAsString();
        assertEquals(3, Files.readAllBytes(Paths.get(path))[2]);
        assertEquals(android.os.Build.FINGERPRINT, request("getRiskDeviceInfo", "{}").getAsJsonObject("v").get("fingerprint").getAsString());
    }

    @Test
    public void actionHandlers() {
        request("share", "{\"text\":\"hello\",\"title\":\"Share\"}");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("hello", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        request("openUrlInBrowser", "{\"url\":\"https://a.test/x\"}");
        assertEquals("https://a.test/x", shadowOf(app).getNextStartedActivity().getDataString());
        String[] route = new String[1];
        web.jsBridgeManager.navigator = (r, flag) -> route[0] = r;
        request("openUrlInWebView", "{\"url\":\"https://a.test/?q=1\"}");
        assertEquals("/home?url=https%3A%2F%2Fa.test%2F%3Fq%3D1", route[0]);
        assertEquals(1, request("pushHistory", "{\"page\":1}").get("v").getAsInt());
        assertFalse(web.jsBridgeManager.pending.isEmpty());
    }
}
