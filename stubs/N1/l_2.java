// Stand-in for androidx.webkit's WebViewFeatureInternal under its shrunk name: c is WEB_MESSAGE_LISTENER, d is
// CACHE_PROVIDER; b is isSupportedByWebView.
package N1;

import java.util.Arrays;

public final class l_2 {
    public static final l_2 c = new l_2("WEB_MESSAGE_LISTENER");

    public static final l_2 d = new l_2("CACHE_PROVIDER");

    public final String name;

    public l_2(String name) {
        this.name = name;
    }

    public boolean b() {
        return Arrays.asList(m_2.a.features).contains(name);
    }
}
