/*
 * Receives a JavaScript evaluation result as a string and acts on it by kind: kind 0 logs it under
 * a prefix, and any other kind runs the startup blank-page guard. The guard unwraps the JSON
 * string, passes it to WebScreenModel.isPageReady with false, and treats a true answer as a blank
 * page. For a blank page, a rebuild is scheduled on DomainManager.activeDomain when
 * isCurrentDomain holds for the page URL; otherwise silentRebuild runs. Each outcome is recorded
 * on webTraceReporter.
 */
package app.login;

import app.domain.DomainManager;
import app.web.EventBuilder;

import android.util.Log;
import android.webkit.ValueCallback;

public final class StartupBlankCallback implements ValueCallback {

    // 0: target is a log prefix; otherwise target is the WebScreenModel to guard.
    public final int kind;

    public final Object target;

    public StartupBlankCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        // A value that is not a String fails this cast with ClassCastException.
        String jsState = (String) obj;
        switch (this.kind) {
            case 0:
                Log.i("webTrace", ((String) this.target) + " jsState=" + jsState);
                break;
            default:
                WebScreenModel webScreenModel = (WebScreenModel) this.target;
                String decoded = WebScreenModel.unwrapJsonString(jsState);
                boolean isBlank = WebScreenModel.isPageReady(decoded, false);
                Log.i("webTrace", "startupBlankGuard result raw=" + jsState + " decoded=" + decoded + " isBlank=" + isBlank);
                if (isBlank) {
                    String guardUrl = webScreenModel.currentUrl;
                    // The URL falls back from currentUrl to the WebView's URL and then to
                    // initialUrl: an empty currentUrl with getUrl() returning null uses
                    // initialUrl, while a non-empty currentUrl is used as is.
                    if (guardUrl.length() == 0 && (guardUrl = webScreenModel.webView.getUrl()) == null) {
                        guardUrl = webScreenModel.initialUrl;
                    }
                    boolean domainSwitch = WebScreenModel.isCurrentDomain(guardUrl);
                    // Because of the &&, shouldSilentRebuild is only consulted when there is no
                    // domain switch; its answer picks only the trace label, since silentRebuild
                    // below runs either way.
                    boolean silentRebuild = !domainSwitch && webScreenModel.shouldSilentRebuild("startupBlankGuard:".concat(decoded));
                    webScreenModel.webTraceReporter.record(guardUrl, "blank", decoded, domainSwitch ? "domain_switch" : silentRebuild ? "silent_rebuild" : "show_error");
                    if (domainSwitch) {
                        DomainManager domainManager = DomainManager.INSTANCE;
                        webScreenModel.scheduleRebuild(DomainManager.activeDomain);
                    } else {
                        webScreenModel.silentRebuild(guardUrl, "startupBlankGuard:".concat(decoded));
                    }
                } else {
                    EventBuilder eventBuilder = webScreenModel.webTraceReporter;
                    String guardUrl = webScreenModel.currentUrl;
                    // Same fallback chain as the blank branch, so both trace records name the same
                    // URL.
                    if (guardUrl.length() == 0 && (guardUrl = webScreenModel.webView.getUrl()) == null) {
                        guardUrl = webScreenModel.initialUrl;
                    }
                    eventBuilder.record(guardUrl, "not_blank", decoded, "guard_complete");
                }
                break;
        }
    }
}
