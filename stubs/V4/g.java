// Stand-in for androidx.webkit.WebViewFeature.isFeatureSupported under a shrunk host: A.
package V4;

public final class g {
    public static boolean A(String feature) {
        return new N1.l_2(feature).b();
    }
}
