/*
 * Passes web messages from the app's own origins to the WebBridge as text. Only the source origin
 * is checked, so subframes of those origins pass too. Messages from other origins are dropped
 * without a reply.
 */
package app.bridge;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import app.web.WebBridge;
import app.webview.ComeWebView;

// The web-message listener behind comeAppWebView (kind 4): each message's text from a page of the app's
// domains goes to the bridge.
public final class BridgeCallbacks implements WebViewCompat.WebMessageListener {

    public final int kind;

    public final WebBridge bridge;

    public BridgeCallbacks(int kind, WebBridge bridge) {
        this.kind = kind;
        this.bridge = bridge;
    }

    @Override
    public final void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy) {
        if (ComeWebView.isAppOrigin(sourceOrigin)) {
            bridge.onMessage(message.getData());
        }
    }
}
