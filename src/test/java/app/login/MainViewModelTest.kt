/*
 * Runs MainViewModel's startup against a local DomainServer with a Backend attached, then checks
 * the UI gate, stored tokens, login type, route URL, push and attribution bindings, and channel
 * reports. Shared singletons (DomainManager, config, SessionState, TDAnalytics.loginId, the
 * FirebaseMessaging failure counter) are reset before each test. start() creates the view model
 * and drains the main looper until viewModelScope has no child jobs, so every test sees startup
 * finished; later calls to autoLogin, reportChannel or fetchFcmTokenWithRetry are driven directly.
 */
package app.login

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.config.AppConfig
import app.data.LoginType
import app.data.SessionState
import app.domain.DomainManager
import app.storage.secureStore
import app.storage.store
import app.web.ReloadBus
import app.web.ReloadRequest
import cn.thinkingdata.analytics.TDAnalytics
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessaging
import java.time.Duration
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.Backend
import standin.DomainServer

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    companion object {
        val server: DomainServer = DomainServer.start()
    }

    private lateinit var backend: Backend
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun pointAtServer() {
        DomainManager.context = app
        DomainManager.activeDomain = server.host
        config.backupDomains = listOf(server.host)
        server.restoreAll()
        backend = Backend.on(server)
        SessionState.cachedAccessToken = null
        SessionState.loginType = LoginType.Unknown
        TDAnalytics.loginId = null
        FirebaseMessaging.getInstance().failures = 0
    }

    /** The view model as the app creates it, its start-up run to the end. */
    private fun start(application: Application = app): MainViewModel = MainViewModel(application).also { vm ->
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            looper.idle()
            // Startup is over only when viewModelScope has no running children. Sleeping 5 ms
            // between idles gives the server's replies time to arrive, and after 20 s the check
            // fails the test instead of hanging.
            if (vm.viewModelScope.coroutineContext.job.children.none()) break
            check(System.currentTimeMillis() < deadline) { "start-up did not end" }
            Thread.sleep(5)
        }
    }

    /**
     * The guest account for AppConfig.guestLoginId; its entry 0 is what TDAnalytics gets as login
     * id and entry 1 is what is stored as fresh_token.
     */
    private fun account() = backend.guests.getValue(AppConfig.guestLoginId)

    @Test
    fun startupLogsInAsGuestAndMapsStatusAndLandingRoute() {
        backend.routePath = "/welcome"
        val vm = start()
        assertEquals(UiState(false, Ready("guest_login_1")), vm.uiState.value)
        assertEquals(account()[1], secureStore.getString("fresh_token", null))
        assertEquals(LoginType.Guest, SessionState.loginType)
        assertEquals(account()[0], TDAnalytics.loginId)
        assertEquals("https://${server.host}/welcome", vm.routeUrl.value)

        backend.loginStatus = 2
        // Each autoLogin rereads backend.loginStatus: 2 maps to BlackUser and 3 to NonGuest, and
        // the Ready reason follows as guest_login_3.
        runBlocking { vm.autoLogin(false, null) }
        assertEquals(LoginType.BlackUser, SessionState.loginType)
        backend.loginStatus = 3
        runBlocking { vm.autoLogin(false, null) }
        assertEquals(LoginType.NonGuest, SessionState.loginType)
        assertEquals(UiState(false, Ready("guest_login_3")), vm.uiState.value)
    }

    @Test
    fun challengeGatesLoginUntilAnswered() {
        backend.challenge = "answer"
        val vm = start()
        assertEquals(UiState(false, HumanVerification(1, "guest_login_challenge")), vm.uiState.value)
        assertNull(secureStore.getString("fresh_token", null))

        // A wrong answer keeps the gate closed, moving it to HumanVerification(2, ...) and leaving
        // the login type Unknown; the right answer stores the token and reaches Ready.
        runBlocking { vm.autoLogin(false, "wrong") }
        assertEquals(UiState(false, HumanVerification(2, "guest_login_challenge_after_cf")), vm.uiState.value)
        assertEquals(LoginType.Unknown, SessionState.loginType)

        runBlocking { vm.autoLogin(false, "answer") }
        assertEquals(UiState(false, Ready("guest_login_1")), vm.uiState.value)
        assertEquals(account()[1], secureStore.getString("fresh_token", null))
    }

    @Test
    fun failedLoginIsReadyAndALaterLoginPostsReload() {
        server.failWith("/api/guest/login", 500)
        val vm = start()
        assertEquals(UiState(false, Ready("guest_login_failed")), vm.uiState.value)
        assertNull(secureStore.getString("fresh_token", null))

        server.restoreAll()
        // Once the server answers again, a later autoLogin stores the token and posts a ReloadBus
        // request whose reason says startup was already released.
        runBlocking { vm.autoLogin(false, null) }
        assertEquals(account()[1], secureStore.getString("fresh_token", null))
        assertEquals("guest_login_success_after_startup_released", (ReloadBus.requests.value as ReloadRequest).reason)
    }

    @Test
    fun fcmTokenIsStoredAndBoundWithBackoffAndAfIdBoundWithAccessToken() {
        val vm = start()
        val token = FirebaseMessaging.getInstance().token.result
        assertEquals(token, store.prefs.getString("fcm_token", null))
        assertEquals(listOf(token), backend.pushTokens)
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(app), backend.afIds[account()[1]])

        var fetched: String? = null
        FirebaseMessaging.getInstance().failures = 1
        vm.viewModelScope.launch { fetched = vm.fetchFcmTokenWithRetry(2) }
        // With one failure the token arrives exactly 1000 ms later, so it is still null at 999 ms.
        // With three failures and three attempts, fetched keeps its old token until 3000 ms, when
        // the retry gives up with an empty string.
        looper.idleFor(Duration.ofMillis(999))
        assertNull(fetched)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(token, fetched)

        FirebaseMessaging.getInstance().failures = 3
        vm.viewModelScope.launch { fetched = vm.fetchFcmTokenWithRetry(3) }
        looper.idleFor(Duration.ofMillis(2999))
        assertEquals(token, fetched)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals("", fetched)
    }

    @Test
    fun channelReportsGiveRoutesAndKeepAttribution() {
        val vm = start()
        assertEquals(listOf("/api/channel/report", "/api/channel/report-backup"), backend.channelReports.map { it[0] })
        val backup = backend.channelReports[1][1]
        // The backup report's body, campaign organic included, is also what ends up stored under
        // fb_channel_params.
        assertTrue(backup, backup.contains("\"campaign\":\"organic\""))
        assertEquals(backup, store.prefs.getString("fb_channel_params", null))
        assertEquals("", vm.routeUrl.value)

        fun report(activity: String, routePath: String? = null): String {
            backend.channelActivity = activity
            backend.channelRoutePath = routePath
            runBlocking { vm.reportChannel() }
            return vm.routeUrl.value.removePrefix("https://${server.host}")
        }
        // g_123_USD gives a game path with currency USD and t_slots a casino section path; an
        // explicit routePath is used as is, and 4 gives /casino.
        assertEquals("/casino/games/play/123?currency=USD", report("g_123_USD"))
        assertEquals("""{"fb_key":"come"}""", store.prefs.getString("fb_channel_params", null))
        assertEquals("/casino/slots", report("t_slots"))
        assertEquals("/promo/spring", report("spring", "/promo/spring"))
        assertEquals("/casino", report("4"))
    }

    @Test
    fun missingChannelAssetIsOnlyLogged() {
        // Resources.getSystem().assets replaces the app's assets, so the channel asset cannot be
        // read: no report is sent and routeUrl stays empty, while login still reaches Ready.
        val noAssets = object : Application() {
            init { attachBaseContext(app) }
            override fun getAssets() = Resources.getSystem().assets
        }
        val vm = start(noAssets)
        assertEquals(UiState(false, Ready("guest_login_1")), vm.uiState.value)
        assertEquals(emptyList<Any>(), backend.channelReports)
        assertEquals("", vm.routeUrl.value)
    }

    @Test
    fun continuationsReenterTheirFunctions() {
        val vm = start()
        val completion = CancelledCompletion()
        // Each continuation class is resumed directly with the cancelled completion, so its
        // function runs to the end without suspending; the guest login one throws from
        // onGuestLoginSuccess, and the retry one returns an empty string.
        assertEquals(Unit, BooleanStringContinuation(vm, completion).invokeSuspend(Unit))
        assertEquals(UiState(false, Ready("guest_login_failed")), vm.uiState.value)
        val npe = runCatching { GuestLoginContinuation(vm, completion).invokeSuspend(Unit) }.exceptionOrNull()!!
        assertEquals("onGuestLoginSuccess", npe.stackTrace.first { it.className == MainViewModel::class.java.name }.methodName)
        assertEquals("", RetryContinuation(vm, completion).invokeSuspend(Unit))
        assertEquals(Unit, ResetStateContinuation(vm, completion).invokeSuspend(Unit))
        assertEquals(Unit, SetStateContinuation(vm, completion).invokeSuspend(Unit))
        assertEquals(Unit, ChannelContinuation(vm, completion).invokeSuspend(Unit))
        assertEquals(Unit, ChannelBackupContinuation(vm, completion).invokeSuspend(Unit))
    }
}
