/*
 * Tests DomainManager's domain selection, config sync, health probes and startup events against
 * local DomainServer instances under Robolectric. DomainManager and config are process-wide, so
 * @Before resets their fields, restores both servers and clears TDAnalytics.events. fixedHosts
 * feeds syncConfig its domainList and fetchStartupConfig its fallback; the syncConfig runs that
 * selectDomain launches in DomainManager.scope are joined by @After or by settle().
 */
package app.domain

import app.splash.MainAppComposedTask
import app.storage.store
import cn.thinkingdata.analytics.TDAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.DomainServer
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class DomainManagerTest {
    companion object {
        val server: DomainServer = DomainServer.start()
        // assets.host.example and cdn.example, mapped to this machine by src/test/resources/hosts
        val fixedHosts: DomainServer = DomainServer.start(443)
    }

    @Before
    fun pointAtServer() {
        DomainManager.context = RuntimeEnvironment.getApplication()
        DomainManager.activeDomain = server.host
        DomainManager.domains = emptyList()
        DomainManager.failCounts.clear()
        config.backupDomains = listOf(server.host)
        server.restoreAll()
        fixedHosts.restoreAll()
        fixedHosts.domainList = emptyList()
        TDAnalytics.events.clear()
    }

    /** Waits for the syncConfig runs that selectDomain started. */
    @After
    fun settle() = runBlocking { DomainManager.scope.coroutineContext.job.children.forEach { it.join() } }

    @Test
    fun checkHealthAndFetchUrlContent() {
        // A 302 on /moved counts as healthy, while a 500 or a dropped route does not.
        server.route("/moved") { DomainServer.Reply(302, "") }
        server.route("/page") { DomainServer.Reply(200, "  hello \n") }
        assertTrue(DomainManager.checkHealth(server.host, "/health.png", true))
        assertTrue(DomainManager.checkHealth(server.host, "/moved", false))
        server.failWith("/health", 500)
        assertFalse(DomainManager.checkHealth(server.host, "/health", false))
        server.drop("/health.png")
        assertFalse(DomainManager.checkHealth(server.host, "/health.png", true))

        // fetchUrlContent trims the body "  hello \n" to hello and returns null for an error
        // status, an unresolvable host or a blank URL.
        assertEquals("hello", DomainManager.fetchUrlContent("https://${server.host}/page"))
        assertNull(DomainManager.fetchUrlContent("https://${server.host}/health"))
        assertNull(DomainManager.fetchUrlContent("https://nowhere.invalid/page"))
        assertNull(DomainManager.fetchUrlContent(" "))
    }

    @Test
    fun selectDomainKeepsHealthyActiveElseFewestFailuresFirstAndSyncs() {
        assertEquals(server.host, runBlocking { DomainManager.selectDomain(null) })

        val other = DomainServer.start()
        fixedHosts.domainList = listOf("synced.example")
        DomainManager.activeDomain = "gone.invalid"
        DomainManager.failCounts["gone.invalid"] = AtomicInteger(2)
        DomainManager.failCounts[server.host] = AtomicInteger(1)
        DomainManager.domains = listOf(server.host, "dead.invalid", other.host)
        // The active domain fails and is reported as domain_expired. Candidates then go by fewest
        // failures, so dead.invalid and other.host at 0 come before server.host at 1; dead.invalid
        // fails, and other.host wins although server.host is healthy.
        assertEquals(other.host, runBlocking { DomainManager.selectDomain("gone.invalid") })
        assertEquals(other.host, DomainManager.activeDomain)
        val expired = TDAnalytics.events.filter { it.first == "domain_expired" }.map { it.second.getString("domain_name") }
        assertEquals(listOf("gone.invalid"), expired)
        // Joins the syncConfig run that selectDomain launched, which put the server's
        // synced.example at the head of domains.
        settle()
        assertEquals("synced.example", DomainManager.domains.first())
        other.stop()
    }

    @Test
    fun selectDomainFallsBackToBackupsThenReportsAllFailed() {
        DomainManager.activeDomain = "gone.invalid"
        DomainManager.domains = listOf("dead.invalid")
        config.backupDomains = listOf("dead2.invalid", server.host)
        // When every known domain fails, the backups are appended in order and tried, so
        // server.host is picked and domains grows to three entries.
        assertEquals(server.host, runBlocking { DomainManager.selectDomain(null) })
        assertEquals(listOf("dead.invalid", "dead2.invalid", server.host), DomainManager.domains)

        DomainManager.activeDomain = "gone.invalid"
        DomainManager.domains = listOf("dead.invalid")
        config.backupDomains = listOf("dead2.invalid")
        runBlocking {
            // UNDISPATCHED starts the collector at once on this thread, so it is subscribed to
            // retryPolicy before selectDomain emits AllDomainsFailed.
            val failed = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { DomainManager.retryPolicy.first() }
            assertEquals("", DomainManager.selectDomain(null))
            assertSame(AllDomainsFailed, withTimeout(2000) { failed.await() })
        }
    }

    @Test
    fun syncConfigPutsNewDomainsFirstCapsPersistsAndPrunes() {
        DomainManager.domains = listOf("old1.example", "old2.example")
        DomainManager.failCounts["old1.example"] = AtomicInteger(2)
        DomainManager.failCounts["old2.example"] = AtomicInteger(1)
        DomainManager.failCounts["gone.example"] = AtomicInteger(3)
        val fresh = (0..8).map { "new$it.example" }
        // The server lists nine new domains plus old1. The result is the nine new ones first, then
        // old2, ten in all, with old1 dropped and only old2's failure count kept.
        fixedHosts.domainList = fresh + "old1.example"
        runBlocking { DomainManager.syncConfig() }
        val expected = fresh + "old2.example"
        assertEquals(expected, DomainManager.domains)
        assertEquals(expected.toSet(), store.prefs.getStringSet("key_cached_backup_domains", null))
        assertEquals(setOf("old2.example"), DomainManager.failCounts.keys)

        fixedHosts.domainList = listOf("new0.example")
        DomainManager.needsRefresh = true
        // A second sync while needsRefresh is true leaves domains as they were and needsRefresh
        // still set; the flag is cleared by hand so it does not leak into other tests.
        runBlocking { DomainManager.syncConfig() }
        assertEquals(expected, DomainManager.domains)
        assertTrue(DomainManager.needsRefresh)
        DomainManager.needsRefresh = false
    }

    @Test
    fun reportHealthResetsOrCountsFailures() {
        DomainManager.failCounts[server.host] = AtomicInteger(2)
        server.failWith("/health", 500)
        // A passing check resets the count from 2 to 0 even with /health failing. With every route
        // dropped the check fails and counts 1, and an unknown host gets a new counter at 1.
        assertTrue(reportHealth(server.host))
        assertEquals(0, DomainManager.failCounts[server.host]!!.get())
        server.drop("/")
        assertFalse(reportHealth(server.host))
        assertEquals(1, DomainManager.failCounts[server.host]!!.get())
        assertFalse(reportHealth("nowhere.invalid"))
        assertEquals(1, DomainManager.failCounts["nowhere.invalid"]!!.get())
    }

    @Test
    fun probes() {
        assertTrue(probeSocket("localhost"))
        assertFalse(probeSocket("nowhere.invalid"))
        assertEquals("127.0.0.1", resolveHost("localhost"))
        assertEquals("dns_failed", resolveHost("nowhere.invalid"))
        // probeHealthEndpoint reports 200 and 403 as bare codes, a 500 as error_500 and no answer
        // at all as fail; resolveHost gives dns_failed when a name does not resolve.
        assertEquals("200", probeHealthEndpoint(server.host))
        server.failWith("/health", 403)
        assertEquals("403", probeHealthEndpoint(server.host))
        server.failWith("/health", 500)
        assertEquals("error_500", probeHealthEndpoint(server.host))
        server.drop("/health")
        assertEquals("fail", probeHealthEndpoint(server.host))
        // No network here: the host does not resolve
        assertEquals("timeout", probeGoogleGenerate204())
    }

    @Test
    fun fetchStartupConfigTriesActiveDomainThenCdn() {
        server.startupConfig = """{"from":"domain"}"""
        fixedHosts.startupConfig = """{"from":"cdn"}"""
        // The active domain's copy wins; after it fails with 500 the config comes from fixedHosts.
        assertEquals(server.startupConfig, fetchStartupConfig())
        server.failWith("/backup1afjk/app2-in-test.json", 500)
        assertEquals(fixedHosts.startupConfig, fetchStartupConfig())
    }

    @Test
    fun startupEventsReachThinkingData() {
        logComposeEntered("/home")
        logMainViewModelReady()
        logSplashComposed()
        @Suppress("UNCHECKED_CAST")
        val task = MainAppComposedTask("/home", 5000, null) as suspend CoroutineScope.() -> Unit
        runBlocking { CoroutineScope(Dispatchers.Unconfined).launch(block = task).join() }
        // JSONObject.toString escapes a slash as \/, which is why the expected strings read
        // \/home; order matters because whole lists are compared.
        assertEquals(
            listOf(
                "compose_content_entered" to """{"start_route":"\/home"}""",
                "main_view_model_ready" to "{}",
                "splash_composed" to """{"timeout_ms":7000}""",
                "main_app_composed" to """{"start_route":"\/home","splash_force_continue_ms":8000,"auth_timeout_ms":5000}""",
            ),
            TDAnalytics.events.map { it.first to it.second.toString() },
        )
    }
}
