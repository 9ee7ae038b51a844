// Stand-in for androidx.webkit.WebViewCompat under its shrunk name: a is the provider cache (private in the real
// class, read here by the inlined addWebMessageListener), a() the WebView package.
package M1;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

import java.util.WeakHashMap;

public final class d_2 {
    public static final WeakHashMap a = new WeakHashMap();

    public static PackageInfo a() {
        return WebView.getCurrentWebViewPackage();
    }
}
