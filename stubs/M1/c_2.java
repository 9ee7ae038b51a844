// Stand-in for androidx.webkit WebViewAssetLoader.PathMatcher: a is the authority, b the path prefix, c the handlers.
package M1;

public final class c_2 {
    public final String a;
    public final String b;
    public final D0.n_2 c;

    public c_2(String authority, String pathPrefix, D0.n_2 handlers) {
        this.a = authority;
        this.b = pathPrefix;
        this.c = handlers;
    }
}
