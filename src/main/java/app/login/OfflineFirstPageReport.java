/*
 * Logs and tracks one analytics event for an offline site's first page: its host, its full URL and
 * whether the offline files served it.
 */
package app.login;

import android.net.Uri;
import android.util.Log;

import app.web.AnalyticsTracker;
import app.web.SessionState;

import org.json.JSONObject;

/** Kind 5: reports whether an offline site's first page was served from the offline files. */
public final class OfflineFirstPageReport {

    public final int kind;
    public final Uri url;
    public final SessionState session;

    public OfflineFirstPageReport(int kind, Uri url, SessionState session) {
        this.kind = kind;
        this.url = url;
        this.session = session;
    }

    public final void report(boolean servedOffline) {
        try {
            Log.i("Offline", "first page url=" + url + " offline=" + servedOffline);
            JSONObject properties = new JSONObject();
            // getHost() is null for a URL without a host, and JSONObject.put with null removes the
            // key, so the event then carries no host.
            properties.put("host", url.getHost());
            properties.put("url", url.toString());
            properties.put("served_offline", servedOffline);
            AnalyticsTracker.track("offline_first_page", properties);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception such as JSONException leave unchanged
     * without a throws clause. The RuntimeException return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
