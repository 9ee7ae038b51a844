// Stand-in for androidx.webkit's WebViewProviderAdapter under its shrunk name: a is the boundary provider (the
// real class keeps it package-private as mImpl, and the inlined addWebMessageListener reads it here).
package N1;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class n_2 {
    public final WebViewProviderBoundaryInterface a;

    public n_2(WebViewProviderBoundaryInterface provider) {
        this.a = provider;
    }
}
