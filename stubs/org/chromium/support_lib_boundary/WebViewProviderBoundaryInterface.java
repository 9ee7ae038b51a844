// Stand-in for the androidx.webkit boundary interface of a WebView provider (the member the app calls).
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebViewProviderBoundaryInterface {
    void addWebMessageListener(String jsObjectName, String[] allowedOriginRules, InvocationHandler listener);
}
