// Stand-in for the ThinkingData SDK (TDAnalytics): keeps the bridged WebView and logs it; sends nothing.
package cn.thinkingdata.analytics;

import android.util.Log;
import android.webkit.WebView;

public final class TDAnalytics {
    public static WebView jsBridge;

    public static void setJsBridge(WebView webView) {
        jsBridge = webView;
        Log.i("TDAnalytics", "setJsBridge " + webView);
    }
}
