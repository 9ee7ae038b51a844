// Stand-in for the ThinkingData analytics SDK: keeps what it is given where a caller can read it back, logs it, sends nothing.
package cn.thinkingdata.analytics;

import android.util.Log;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import org.json.JSONObject;

public final class TDAnalytics {
    /** Every tracked event, in order: event name and its properties. */
    public static final List<Pair<String, JSONObject>> events = Collections.synchronizedList(new ArrayList<>());
    public static volatile String loginId;
    public static volatile WebView jsBridge;

    public static void track(String eventName, JSONObject properties) {
        events.add(new Pair<>(eventName, properties));
        Log.i("TDAnalytics", "track " + eventName + " " + properties);
    }

    public static void login(String accountId) {
        loginId = accountId;
        Log.i("TDAnalytics", "login " + accountId);
    }

    public static void setJsBridge(WebView webView) {
        // The real setJsBridge hooks the SDK into the page's JavaScript; this one only keeps the
        // WebView.
        jsBridge = webView;
        Log.i("TDAnalytics", "setJsBridge " + webView);
    }
}
