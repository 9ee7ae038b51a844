/*
 * Runs startup network work and logs analytics events. fetchStartupConfig tries the active
 * domain's config JSON first and falls back to a fixed CDN URL. probeGoogleGenerate204 checks
 * general connectivity against Google's public endpoint and reports any redirect on its own, apart
 * from other statuses. activityChoreographer hands the caller the Choreographer of the thread that
 * reads it.
 */
package app.domain

import app.web.AnalyticsTracker
import android.view.Choreographer
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

internal fun fetchStartupConfig(): String? {
    val primary = DomainManager.fetchUrlContent(
        "https://${DomainManager.activeDomain}/backup1afjk/app2-in-test.json",
    )
    // A null or blank body counts as a failure and moves on to the fallback.
    if (!primary.isNullOrBlank()) return primary
    var fallback = "".trim()
    if (fallback.isEmpty()) {
        fallback = "https://cdn.example/prod/app2-in-test.json"
    }
    // The fallback result is returned as it is, so the caller can still get null.
    return DomainManager.fetchUrlContent(fallback)
}

internal fun logMainViewModelReady() {
    AnalyticsTracker.logEvent("main_view_model_ready")
}

internal fun logSplashComposed() {
    AnalyticsTracker.logEventWithParams(
        "splash_composed",
        JSONObject().apply { put("timeout_ms", 7_000L) },
    )
}

// Collects nothing and completes immediately.
internal fun passThrough() {}

internal fun probeGoogleGenerate204(): String {
    return try {
        val connection = URL("http://clients3.google.com/generate_204").openConnection() as HttpURLConnection
        connection.connectTimeout = 3000
        connection.readTimeout = 3000
        // Redirects must not be followed, or the 3xx status would never be seen here.
        connection.instanceFollowRedirects = false
        try {
            // Every 3xx code is reported as "302", so a 301 also yields "302"; any exception, not
            // only a timeout, yields "timeout".
            when (val responseCode = connection.responseCode) {
                204 -> "204"
                in 300..399 -> "302"
                else -> "error_${connection.responseCode}"
            }
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        "timeout"
    }
}

// Looked up on each access, since the Choreographer belongs to the calling thread.
internal val activityChoreographer: Choreographer
    get() = Choreographer.getInstance()
