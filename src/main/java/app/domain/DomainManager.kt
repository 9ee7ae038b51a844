/*
 * Keeps the app pointed at a reachable host by probing the active domain and, when it fails,
 * racing a candidate list and then fallback backups to pick a replacement. selectDomain is the
 * entry point. While it holds syncMutex it counts the failure, probes, optionally refreshes,
 * records the winner in activeDomain and schedules a sync. syncConfig downloads an encrypted
 * domain list, decrypts and parses it, merges new entries ahead of the known ones, caps the list,
 * persists it and prunes failure counts. When nothing answers, an AllDomainsFailed event goes out
 * on retryPolicy.
 */
package app.domain

import android.content.Context

import cn.thinkingdata.analytics.TDAnalytics

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import config.defaultBackupDomains

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

import security.decrypt

import storage.StoreHolder

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object DomainManager {

    private const val CONFIG_URL_OVERRIDE = ""
    private const val DEFAULT_CONFIG_URL = "https://assets.host.example/prod/domains.json"

    lateinit var context: Context

    /**
     * Held for the whole of selectDomain and for the sync it launches afterwards, so one selection
     * or post-selection sync touches domains and failCounts at a time.
     */
    private val syncMutex = Mutex()

    /**
     * When true, selectDomain runs syncConfig before sorting candidates and then clears it.
     * syncConfig also clears it whenever it merges new domains.
     */
    var needsRefresh = false

    /**
     * SupervisorJob keeps one failed launched sync from cancelling the scope, so later launches
     * still run.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * The 3-second connect and read timeouts bound each health probe, and only checkHealth uses
     * this client. Content fetches and config sync use clientHolder, a lazily built client with
     * OkHttp defaults.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(3, TimeUnit.SECONDS)
        .readTimeout(3, TimeUnit.SECONDS)
        .build()

    private val clientHolder: Lazy<OkHttpClient> = lazy { OkHttpClient() }
    /**
     * Counts only grow, in selectDomain. An entry disappears only when syncConfig drops its domain
     * from the merged list.
     */
    internal val failCounts = ConcurrentHashMap<String, AtomicInteger>() // Track bad domains

    var domains: List<String> = emptyList()

    @JvmField @Volatile
    var activeDomain: String = "primary.domain.example"

    /**
     * There is no replay, so a collector that subscribes later misses earlier failures. The single
     * buffer slot lets emit return without waiting unless an undelivered event already fills it.
     */
    private val domainEvents = MutableSharedFlow<AllDomainsFailed>(replay = 0, extraBufferCapacity = 1)

    val retryPolicy: SharedFlow<AllDomainsFailed> = domainEvents.asSharedFlow()

    fun checkHealth(domain: String, testPath: String, isHead: Boolean): Boolean {
        return try {
            android.util.Log.i("DomainManager", "Checking health of $domain path=$testPath head=$isHead")
            val builder = Request.Builder().url("https://$domain$testPath")
            if (isHead) builder.method("HEAD", null)
            else builder.method("GET", null)
            val request = builder.build()

            httpClient.newCall(request).execute().use { response ->
                // Redirects count as reachable
                response.isSuccessful || response.code in 300..399
            }
        } catch (e: Exception) {
            android.util.Log.w("DomainManager", "Domain $domain health check failed path=$testPath", e)
            false
        }
    }

    /**
     * Fetch URL content and return the trimmed response body, or null on failure.
     */
    fun fetchUrlContent(url: String): String? {
        if (url.isBlank()) return null
        return try {
            val request = Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/121.0.0.0 Safari/537.36")
                .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8")
                .header("Accept-Language", "en-US,en;q=0.5")
                .build()

            // The early return inside use still closes the response, and a non-2xx status yields
            // null.
            clientHolder.value.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return null
                val body = response.body!!.string().trim()

                // Return the full body for parsing
                body
            }
        } catch (e: Exception) {
            android.util.Log.w("DomainManager", "Failed to fetch URL content", e)
            null
        }
    }

    /**
     * Reports a domain to analytics once it has failed at least three times.
     */
    private fun reportBadDomain(fails: Int, domain: String) {
        // For example, fails=2 returns here while fails=3 sends the event. Step 6 of selectDomain
        // calls this for every tracked domain, so a domain at three or more is reported again on
        // each selection that reaches that step.
        if (fails < 3) return

        val json = JSONObject().apply {
            put("domain_name", domain)
        }
        TDAnalytics.track("domain_expired", json)
        android.util.Log.i("DomainManager", "Reported bad domain: $domain json: $json ")
    }

    suspend fun selectDomain(badDomain: String?): String {
        return syncMutex.withLock {
            // 1. Track failure
            if (!badDomain.isNullOrBlank()) {
                failCounts.getOrPut(badDomain) { AtomicInteger(0) }.incrementAndGet()
            }

            // 2. Try Active Domain
            val current = activeDomain
            // If the active domain answers this HEAD probe, selection stops here: no refresh, race
            // or reporting. The badDomain count stays incremented.
            val isActiveSafe = withContext(Dispatchers.IO) {
                checkHealth(current, testPath = "/health.png", isHead = true)
            }
            if (isActiveSafe) return@withLock activeDomain

            // 3. Lazy Refresh
            if (needsRefresh) {
                syncConfig()
                needsRefresh = false
            }

            // 4. Sort Candidates
            val candidates = domains.distinct().sortedBy { failCounts[it]?.get() ?: 0 }
            android.util.Log.i("DomainManager","Candidates: $candidates")

            // 5. Race Candidates: check all in parallel, the first healthy one in sorted order wins
            val winner: String? = coroutineScope {
                // awaitAll waits for every probe, so the race lasts as long as the slowest one.
                // The winner is the first healthy domain in sorted order, not the quickest
                // responder.
                candidates.map { domain ->
                    async(Dispatchers.IO) { if (checkHealth(domain, "/health.png", false)) domain else null }
                }.awaitAll().firstOrNull { it != null }
            }
            android.util.Log.i("DomainManager","Winner: $winner")

            // 6. Report domains that exceeded the threshold (>= 3 failures)
            failCounts.forEach { (domain, count) -> reportBadDomain(fails = count.get(), domain) }

            // 7. Final Result
            val finalDomain = winner ?: run {
                val backups = defaultBackupDomains()
                val found: String? = coroutineScope {
                    backups.map { domain ->
                        async(Dispatchers.IO) { if (checkHealth(domain, "/health.png", false)) domain else null }
                    }.awaitAll().firstOrNull { it != null }
                }
                // Backups are appended whether or not any answered, so later selections include
                // them as candidates.
                domains = (domains + backups)
                found
            }

            if (finalDomain != null) {
                android.util.Log.i("DomainManager", "New valid domain found: $finalDomain")
                activeDomain = finalDomain
                // This runs on scope once selectDomain releases syncMutex, and selectDomain returns
                // without waiting for it.
                scope.launch { syncMutex.withLock { syncConfig() } }
                finalDomain
            } else {
                // In this branch the lambda's result is an empty string, which callers receive as
                // the failure value after the event is emitted.
                android.util.Log.e("DomainManager", "Critical: All domains failed!")
                domainEvents.emit(AllDomainsFailed)
                ""
            }
        }
    }

    suspend fun syncConfig() {
        try {
            val jsonString: String? = withContext(Dispatchers.IO) {
                // The override is used when it is non-blank after trimming. Otherwise the default
                // URL is used.
                val url = CONFIG_URL_OVERRIDE.trim().ifEmpty { DEFAULT_CONFIG_URL }
                val request = Request.Builder()
                    .url(url)
                    .build()
                clientHolder.value.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        return@withContext null
                    }
                    // The raw body is returned. A null or blank result makes syncConfig return
                    // with no state changed.
                    return@withContext response.body!!.string()
                }
            }
            // Guard clause: skip if no data
            if (jsonString.  isNullOrBlank()) return

            val decryptedString =
                decrypt(jsonString)
            if (decryptedString.isBlank()) {
                android.util.Log.w("DomainManager", "Decrypted content is empty")
                return
            }
            val  testDomains =try {
                // A parse failure is logged and treated like missing data, so the sync stops with
                // no state changed.
                val listType = TypeToken.get(List::class.java)
                Gson().fromJson(decryptedString, listType) as List<String>?
            }catch (e: Exception) {
                android.util.Log.w("DomainManager", "Failed to parse JSON", e)
                null
            }
            android.util.Log.i("DomainManager", "Sync config: $testDomains")

            if (testDomains == null) return  // parse failed → skip this sync

            // Only entries absent from domains count as new. If every entry is already known,
            // nothing changes, including needsRefresh and the stored set.
            val newDomains = testDomains.filter { it !in domains }
            if (newDomains.isEmpty()) return // no new domains → skip immediately

            needsRefresh = false

            // 3. INSERT AT 0 & CAP AT 10
            // We want newDomains at the start, followed by the old ones (least failing first)
            val mergedList = (newDomains + domains.sortedBy { failCounts[it]?.get() ?: 0 })
                .distinct() // Ensure no duplicates survived the merge
                .take(10)   // Instant trim to 10 total

            // Example: new [x,y] and known [a,b] with a=1 give [x,y,b,a]. With twelve candidates
            // only the first ten are kept, so the most-failed known domains drop off first.
            domains = mergedList

            // 4. PERSISTENCE
            try {
                // A set keeps no order, so the persisted copy loses the new-first ordering that
                // domains holds.
                val backupSet = mergedList.toMutableSet()
                val editor = StoreHolder.store.prefs.edit()
                editor.putStringSet("key_cached_backup_domains", backupSet)
                editor.apply()
            } catch (e: Exception) {
                android.util.Log.e("DomainManager", "Failed to persist domains", e)
            }

            // 5. Drop failure counts for domains that are no longer tracked
            val allowedDomains = mergedList.toMutableSet()
            // Removing keys through keySet deletes the map entries. A domain that later returns
            // starts again from zero.
            failCounts.keys.retainAll(allowedDomains)

            android.util.Log.i("DomainManager", "Cache updated & rotated: $mergedList")

        } catch (e: Exception) {
            // Network, decrypt and other failures outside the persistence block end up here with
            // only a warning.
            val url = CONFIG_URL_OVERRIDE.trim().ifEmpty { DEFAULT_CONFIG_URL }
            android.util.Log.w("DomainManager", "Sync config failed via $url", e)
        }
    }
}
