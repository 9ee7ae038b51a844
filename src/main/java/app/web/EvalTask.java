/*
 * Runnable that evaluates JavaScript in a bridge's web view when it runs; WebBridge.sendToWeb
 * builds one with mode 1 and posts it to the view, so evaluateJavascript runs on the view's thread
 * rather than the caller's.
 */
package app.web;

public final class EvalTask implements Runnable {

    public final int mode;

    public final WebBridge bridge;

    public final String script;

    public EvalTask(WebBridge bridge, String script, int mode) {
        this.mode = mode;
        this.bridge = bridge;
        this.script = script;
    }

    @Override
    public final void run() {
        // mode 0 stores the value in localStorage, any other mode runs the script as is
        switch (mode) {
            case 0: {
                bridge.webView.evaluateJavascript("localStorage.setItem('rummyLoaded', '" + script + "');", null);
                return;

            }
            default: {
                bridge.webView.evaluateJavascript(script, null);
                return;
            }
        }
    }
}
