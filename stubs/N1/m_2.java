// Stand-in for androidx.webkit's WebViewGlueCommunicator under its shrunk name: a holds the provider factory of the
// WebView APK's support-library glue, reached by reflection; without the glue (as under Robolectric) no feature is
// supported and d refuses.
package N1;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class m_2 {
    public static final m_2 a = new m_2(loadGlue());

    public final Factory factory;

    public final String[] features;

    m_2(Factory factory) {
        this.factory = factory;
        this.features = factory == null ? new String[0] : factory.getSupportedFeatures();
    }

    public WebViewProviderBoundaryInterface d(WebView webView) {
        if (factory == null) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
        return (WebViewProviderBoundaryInterface) Proxy.newProxyInstance(m_2.class.getClassLoader(),
                new Class[]{WebViewProviderBoundaryInterface.class}, factory.createWebView(webView));
    }

    static Factory loadGlue() {
        try {
            Class<?> util = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, WebView.getWebViewClassLoader());
            InvocationHandler glue = (InvocationHandler) util.getDeclaredMethod("createWebViewProviderFactory").invoke(null);
            return (Factory) Proxy.newProxyInstance(m_2.class.getClassLoader(), new Class[]{Factory.class}, glue);
        } catch (Throwable unsupported) {
            return null;
        }
    }

    /** The glue factory's members the app reaches, by the names the glue answers to. */
    public interface Factory {
        String[] getSupportedFeatures();

        InvocationHandler createWebView(WebView webView);
    }
}
