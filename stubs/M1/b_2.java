// Stand-in for androidx.webkit WebViewAssetLoader's path handlers: a is handle, from a directory or from the assets.
package M1;

import android.content.res.AssetManager;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLConnection;

public final class b_2 {
    public final File dir;
    public final AssetManager assets;

    public b_2(File dir, AssetManager assets) {
        this.dir = dir;
        this.assets = assets;
    }

    /** A response with no data when the file cannot be opened. */
    public WebResourceResponse a(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        try {
            // The real InternalStoragePathHandler answers no data for a path outside dir; this
            // stub opens it.
            InputStream data = dir != null ? new FileInputStream(new File(dir, path)) : assets.open(path);
            return new WebResourceResponse(mimeType != null ? mimeType : "text/plain", null, data);
        } catch (Exception e) {
            return new WebResourceResponse(null, null, null);
        }
    }
}
