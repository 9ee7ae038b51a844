package app.bridge;

import android.net.Uri;
import android.webkit.WebView;

import app.web.WebBridge;
import app.webview.ComeWebView;

// The web-message listener behind comeAppWebView (kind 4): each message's text from a page of the app's
// domains goes to the bridge.
public final class BridgeCallbacks implements N1.i_2.Listener {

    public final int kind;

    public final WebBridge bridge;

    public BridgeCallbacks(int kind, WebBridge bridge) {
        this.kind = kind;
        this.bridge = bridge;
    }

    @Override
    public final void onPostMessage(WebView view, String data, Uri sourceOrigin, boolean isMainFrame) {
        if (ComeWebView.isAppOrigin(sourceOrigin)) {
            bridge.onMessage(data);
        }
    }
}
