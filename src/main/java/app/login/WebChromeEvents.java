/*
 * WebChromeClient that logs new-window requests and pushes page-load progress into
 * WebScreenModel.uiState. onCreateWindow only logs the hit-test details and the WebView's URLs,
 * then leaves the decision to the default WebChromeClient behaviour.
 */
package app.login;

import android.os.Message;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class WebChromeEvents extends WebChromeClient {

    public final WebScreenModel webScreenModel;

    public WebChromeEvents(WebScreenModel webScreenModel) {
        this.webScreenModel = webScreenModel;
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        Intrinsics.checkNotNullParameter(webView, "view");
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        Intrinsics.checkNotNullExpressionValue(hitTestResult, "getHitTestResult(...)");
        String extra = hitTestResult.getExtra();
        // A hit with no URL is logged as an empty string instead of null.
        if (extra == null) {
            extra = "";
        }
        Log.i("onCreateWindow", "url=" + extra + " isDialog=" + isDialog + " isUserGesture=" + isUserGesture + " current=" + webView.getUrl() + " original=" + webView.getOriginalUrl());
        WebScreenModel.logWebViewState("onCreateWindow", webView, "hitTestType=" + hitTestResult.getType() + " hitUrl=" + extra);
        // WebChromeClient's default returns false, so no new window is created.
        return super.onCreateWindow(webView, isDialog, isUserGesture, message);
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        Intrinsics.checkNotNullParameter(webView, "view");
        MutableStateFlow mutableUiStateFlow = this.webScreenModel.uiState;
        Object value;
        WebScreenState state;
        // Read, copy, compareAndSet loop: if another writer replaced the state after getValue,
        // compareAndSet fails and the copy is rebuilt from the newer value. Progress 45 becomes
        // 0.45f.
        do {
            value = mutableUiStateFlow.getValue();
            state = (WebScreenState) value;
        } while (!mutableUiStateFlow.compareAndSet(value, WebScreenState.copy(state, ((float) newProgress) / 100.0f, false, null, false, 14)));
    }
}
