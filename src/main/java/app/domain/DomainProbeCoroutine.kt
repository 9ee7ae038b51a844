/*
 * Checks whether a domain is reachable and reports the result. reportHealth tries the health check
 * and then the root path, and keeps DomainManager's per-domain failure counters in step with the
 * result. The other helpers each run one probe on their own: a TCP connect to port 443, a DNS
 * lookup, or an HTTPS request to /health. Each probe turns every failure into a false or string
 * result rather than throwing.
 */
package app.domain

import app.web.AnalyticsTracker
import android.util.Log
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

fun reportHealth(domain: String): Boolean {
    // || short-circuits, so "/" is checked only when "/health" fails.
    val isBased =
        DomainManager.checkHealth(domain, "/health", true) || DomainManager.checkHealth(domain, "/", false)
    // Success only resets a counter that already exists; a failure creates one at 0 first, so the
    // first failure stores 1.
    if (isBased) DomainManager.failCounts[domain]?.set(0) else {
        Log.i("DomainManager", "Reported bad domain $domain health check failed")
        DomainManager.failCounts.getOrPut(domain) { AtomicInteger(0) }.incrementAndGet()
    }
    return isBased
}

internal fun logComposeEntered(domain: String) {
    AnalyticsTracker.logEventWithParams("compose_content_entered", JSONObject().apply { put("start_route", domain) })
}

internal fun probeSocket(domain: String): Boolean {
    return try {
        // The 2000 ms limit covers only the connect; use closes the socket even when the connect
        // throws.
        Socket().use { it.connect(InetSocketAddress(domain, 443), 2000) }
        true
    } catch (e: Exception) {
        false
    }
}

internal fun resolveHost(domain: String): String {
    return try {
        // A null address gives "", and any lookup exception gives "dns_failed".
        InetAddress.getByName(domain).hostAddress ?: ""
    } catch (e: Exception) {
        "dns_failed"
    }
}

internal fun probeHealthEndpoint(domain: String): String {
    return try {
        val connection = URL("https://$domain/health").openConnection() as HttpURLConnection
        connection.connectTimeout = 3000
        connection.readTimeout = 3000
        try {
            // Any status other than 200 or 403 becomes, say, "error_500"; failures when opening or
            // connecting give "fail" instead.
            when (connection.responseCode) {
                200 -> "200"
                403 -> "403"
                else -> "error_${connection.responseCode}"
            }
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        "fail"
    }
}
