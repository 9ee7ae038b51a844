/*
 * postMessage is the only method the page can see; it forwards the raw text to
 * ComeWebView.postMessage with this interface's bridge.
 */
package app.web;

import android.webkit.JavascriptInterface;

import app.webview.ComeWebView;

// The object the page reaches as comeAppWebView when the WebView has no web-message listener (kind 15): its
// postMessage hands the page's text to the bridge.
public final class BridgeJsInterface {

    public final int kind;

    public final WebBridge bridge;

    public BridgeJsInterface(int kind, WebBridge bridge) {
        this.kind = kind;
        this.bridge = bridge;
    }

    /**
     * Only annotated methods can be called from page script, and WebView calls them on a
     * background thread, not the UI thread.
     */
    @JavascriptInterface
    public final void postMessage(String message) {
        ComeWebView.postMessage(bridge, message);
    }
}
