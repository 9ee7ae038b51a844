/*
 * Logs every navigation at info level under webTrace, then hands the URL to NavigationState.
 */
package app.web;

import android.util.Log;

/** Logs and records each URL the page is sent to. */
public final class WebTraceLog {

    public static void track(String url) {
        Log.i("webTrace", "navigate url=" + url);
        NavigationState.update(url);
    }
}
