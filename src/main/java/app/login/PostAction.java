/*
 * Runs the page-state script on the view when posted and passes the reply, together with the tag,
 * to StartupBlankCallback.
 */
package app.login;

import android.webkit.WebView;

import app.web.EventBuilder;

/** Kind 6: after the view's next frame, reads the page state and logs it under the tag (StartupBlankCallback kind 0). */
public final class PostAction implements Runnable {

    public final int kind;
    public final WebView webView;
    public final String tag;

    public PostAction(int kind, WebView webView, String tag) {
        this.kind = kind;
        this.webView = webView;
        this.tag = tag;
    }

    @Override
    public final void run() {
        webView.evaluateJavascript(EventBuilder.PAGE_STATE_SCRIPT, new StartupBlankCallback(0, tag));
    }
}
