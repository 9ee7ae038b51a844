/*
 * Handles the JavaScript result of a white-screen check for pageUrl. The decoded result goes to
 * WebScreenModel.isPageReady together with loadStarted, and a true answer is treated as a blank
 * page. A page that is not blank restarts the trace watchdog on the current URL with tracking
 * parameters removed. A blank page leads to a rebuild on DomainManager.activeDomain when
 * isCurrentDomain holds. Otherwise it goes to silentRebuild, and if that declines, to the retry
 * page: failure flags, a retry_page_view event and an ErrorState in uiState.
 */
package app.login;

import app.domain.DomainManager;
import app.web.EventBuilder;

import android.util.Log;
import android.webkit.ValueCallback;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class WhiteScreenCheckCallback implements ValueCallback {

    public final WebScreenModel webScreenModel;

    public final String pageUrl;

    public WhiteScreenCheckCallback(WebScreenModel webScreenModel, String pageUrl) {
        this.webScreenModel = webScreenModel;
        this.pageUrl = pageUrl;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        try {
            String reason;
            boolean isBlankState;
            String resumeUrl;
            WebScreenModel webScreenModel = this.webScreenModel;
            String pageUrl = this.pageUrl;
            String decoded = WebScreenModel.unwrapJsonString((String) obj);
            // Unlike the startup guard, which passes false, this passes loadStarted into
            // isPageReady.
            isBlankState = WebScreenModel.isPageReady(decoded, webScreenModel.loadStarted);
            boolean isBlank = isBlankState;
            Log.i("webTrace", "confirmWhiteScreen result raw=" + obj + " decoded=" + decoded + " isBlank=" + isBlank);
            if (!isBlank) {
                String url = webScreenModel.webView.getUrl();
                // Uses the WebView's current URL, or pageUrl when it has none, with tracking
                // parameters removed.
                resumeUrl = WebScreenModel.removeTrackingParams(url == null ? pageUrl : url);
                Log.i("webTrace", "confirmWhiteScreen defer jsState=" + decoded + " resumeUrl=" + resumeUrl);
                webScreenModel.webTraceReporter.record(pageUrl, "not_blank", decoded, "restart_watchdog");
                EventBuilder eventBuilder = webScreenModel.webTraceReporter;
                eventBuilder.getClass();
                String watchUrl = resumeUrl;
                Intrinsics.checkNotNullParameter(watchUrl, "url");
                // Trace state is reset before job is replaced by a fresh watchdog for
                // resumeUrl.
                eventBuilder.reset();
                eventBuilder.job = BuildersKt.launch((CoroutineScope) eventBuilder.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScheduledAction(eventBuilder, watchUrl, null, 10));
                return;
            }
            boolean domainSwitch = WebScreenModel.isCurrentDomain(pageUrl);
            // reason is the decoded result on both paths; shouldSilentRebuild is asked only when
            // no domain switch applies, and its answer picks only the trace label.
            boolean silentRebuild = false;
            if (!domainSwitch) {
                reason = decoded;
                if (webScreenModel.shouldSilentRebuild("confirmWhiteScreen:".concat(decoded))) {
                    silentRebuild = true;
                }
            } else {
                reason = decoded;
            }
            webScreenModel.webTraceReporter.record(pageUrl, "blank", reason, domainSwitch ? "domain_switch" : silentRebuild ? "silent_rebuild" : "show_error");
            if (domainSwitch) {
                DomainManager domainManager = DomainManager.INSTANCE;
                webScreenModel.scheduleRebuild(DomainManager.activeDomain);
                return;
            }
            // silentRebuild's own return decides the outcome: true ends here, and false falls
            // through to the error page even if shouldSilentRebuild said yes.
            if (webScreenModel.silentRebuild(pageUrl, "confirmWhiteScreen:".concat(reason))) {
                return;
            }
            // Both flags are set and the pending job is cancelled before the event is sent and
            // uiState changes.
            webScreenModel.loadFailed = true;
            webScreenModel.isRetryPage = true;
            Log.i("webTrace", "showWhiteScreenError failedUrl=" + pageUrl + " reason=" + reason);
            webScreenModel.cancelPendingJob();
            EventBuilder reporter = webScreenModel.webTraceReporter;
            reporter.getClass();
            JSONObject payload = reporter.newEvent();
            // The event carries the current trace id, the failed URL and the decoded reason.
            payload.put("trace_id", (String) reporter.traceId);
            payload.put("failed_url", pageUrl);
            payload.put("reason", reason);
            EventBuilder.send("retry_page_view", payload);
            MutableStateFlow mutableUiStateFlow = webScreenModel.uiState;
            Object value;
            WebScreenState state;
            // Same compareAndSet retry loop as for progress: the state is rebuilt with progress 0
            // and the ErrorState until no other writer intervenes.
            do {
                value = mutableUiStateFlow.getValue();
                state = (WebScreenState) value;
            } while (!mutableUiStateFlow.compareAndSet(value, WebScreenState.copy(state, 0.0f, false, new ErrorState("White screen detected, please retry."), false, 1)));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as JSONException without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this throws the original Throwable unchanged while the method declares
        // no checked exception; the return type only lets the caller write throw.
        throw (T) thrown;
    }
}
