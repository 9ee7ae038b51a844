/*
 * Runs the page-state script on the model's current WebView for a URL and hands the reply, with
 * that URL, to WhiteScreenCheckCallback.
 */
package app.login;

import app.web.EventBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Kind 1: the page check the trace watchdog runs for a URL; the page state goes to WhiteScreenCheckCallback. */
public final class ExtraProvider implements Function1 {

    public final WebScreenModel model;
    public final int kind;

    public ExtraProvider(WebScreenModel model, int kind) {
        this.model = model;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object url) {
        // The argument must be a String or the cast throws. WebView calls belong on its UI thread,
        // so invoke has to run there.
        model.webView.evaluateJavascript(EventBuilder.PAGE_STATE_SCRIPT, new WhiteScreenCheckCallback(model, (String) url));
        return Unit.INSTANCE;
    }
}
