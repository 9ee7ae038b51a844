/*
 * Runs the app's startup login and attribution reporting. autoLogin performs a guest login through
 * ApiRepository, and onGuestLoginSuccess turns the response into a saved token, a login type, a
 * startup gate and possibly a landing route. The UI observes two StateFlows: uiState, which
 * carries a busy flag and a startup gate (Idle, Ready or HumanVerification), and routeUrl, which
 * holds the absolute URL built by setNavigationUrl. Human verification starts either from login
 * status 5 or from showChallenge, and both paths raise challengeCount so that consecutive
 * verification states carry different numbers. Separate suspend helpers fetch and bind the push
 * token, bind the attribution id and report a channel read from bundled assets, and each catches
 * its own exceptions and logs them instead of rethrowing.
 */
package app.login

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.challenge.ChallengeManager
import app.config.AppConfig
import app.data.ApiRepository
import app.data.LoginType
import app.data.SessionState
import app.data.TokenStore
import app.domain.DomainManager
import app.storage.secureStore
import app.storage.store
import app.web.ReloadBus
import cn.thinkingdata.analytics.TDAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.openvision.come.model.ApiResponse
import com.openvision.come.model.Channel
import com.openvision.come.model.ChannelConfirmRes
import com.openvision.come.model.GuestLoginResponse
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class MainViewModel(application: Application) : AndroidViewModel(application) {

    private var isPending: Boolean = false

    /**
     * Only ever incremented, by the status-5 branch and by showChallenge, and passed into each
     * HumanVerification state.
     */
    private var challengeCount: Int = 0

    /**
     * Starts not busy with the Idle gate, and only autoLogin, onGuestLoginSuccess and
     * showChallenge replace it.
     */
    private val _uiState = MutableStateFlow(UiState(false, Idle.INSTANCE))
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    // 初始路由 URL
    private val _routeUrl = MutableStateFlow("")
    /**
     * Stays empty until setNavigationUrl runs, so observers must treat "" as meaning there is no
     * route yet.
     */
    val routeUrl: StateFlow<String> = _routeUrl.asStateFlow()

    init {
        // Launched in viewModelScope, so this startup work is cancelled if the view model is
        // cleared.
        viewModelScope.launch {
            initialize(getApplication(), this@MainViewModel)
        }
    }

    // ---------------- Login / Bootstrap ----------------

    suspend fun autoLogin(keepSession: Boolean, challenge: String?) {

        Log.d("webCheck","performAutoLogin")

        // Sets busy but keeps the current gate, so a gate that is already Ready is not reset while
        // the login repeats.
        _uiState.update { UiState(true, it.startupGate) }

        val appContext = getApplication<Application>()
         ChallengeManager.generateIfNeeded(appContext)

        // Any exception from the login call becomes null here, so network and parsing errors both
        // lead to the same failure branch.
        val resp = runCatching { ApiRepository.guestLogin(AppConfig.guestLoginId, challenge = challenge) }
            .onFailure {
                Log.w("MainViewModel", "guest login failed: ${it.message}", it)
            }.getOrNull()

        if (resp != null) {
            onGuestLoginSuccess(resp.data, keepSession = keepSession, challenge)
        } else {
            // On failure the gate becomes Ready with a failure reason, and the early return skips
            // the final update below.
            _uiState.update { UiState(false, Ready("guest_login_failed")) }
            return
        }
        // Clears busy but keeps whatever gate onGuestLoginSuccess set, for example
        // HumanVerification or Ready("guest_login_1").
        _uiState.update { UiState(false, it.startupGate) }
    }

    suspend fun onGuestLoginSuccess(resp: GuestLoginResponse, keepSession: Boolean, challenge: String?) {
        // Read before this method changes uiState; a successful token save posts to ReloadBus only
        // if the gate was already Ready at this point.
        val wasReadyBeforeLoginSuccess = _uiState.value.startupGate is Ready
        // 登录返回的落地路由（空白视为无）
        val loginLandingRoute = resp.routePath?.takeIf { it.isNotBlank() }
        // Persisting runs in its own coroutine and is not awaited, so the steps below carry on
        // before it finishes.
        viewModelScope.launch {
            persistGuestLogin(getApplication(), resp, keepSession)
        }
        // Status 5 sets the login type to Unknown and enters verification without saving a token
        // or a route. If a challenge was passed in, it goes through showChallenge with its own
        // reason; otherwise it builds the same state inline.
        if (resp.loginStatus == 5) {
            SessionState.loginType = LoginType.Unknown
            if (!challenge.isNullOrBlank()) {
                showChallenge("guest_login_challenge_after_cf")
                return
            }
            // Guest 登录也检测到人机验证时：进入人机验证状态
            challengeCount++
            _uiState.update {
                UiState(
                    false,
                    HumanVerification(
                        challengeCount,
                        "guest_login_challenge"
                    )
                )
            }
            return
        }

        // 检查当前状态（内存或文件）
        val cachedToken = SessionState.cachedAccessToken ?: secureStore.getString("fresh_token", null)
        val storedAccessToken = resp.accessToken ?: ""

        // Saves the token only when none is cached, the user is not marked as logged out (memory
        // flag first, then the stored preference, default false) and the response has a token. For
        // example, a cached null, logout false and token "abc" saves "abc"; an existing cached
        // token is never overwritten here.
        if (cachedToken.isNullOrEmpty() &&
            !(SessionState.cachedLogout ?: store.prefs.getBoolean("UserStore_isLogout", false)) &&
            storedAccessToken.isNotEmpty()
        ) {
            SessionState.saveAccessToken(storedAccessToken)
            
            // 业务 token / 登出状态已就绪，CF 握手通道可释放了
            if (!challenge.isNullOrBlank() && wasReadyBeforeLoginSuccess && loginLandingRoute == null) {
                ReloadBus.post("human_verification_guest_login_success_after_startup_released")
            } else if (wasReadyBeforeLoginSuccess && loginLandingRoute == null) {
                ReloadBus.post("guest_login_success_after_startup_released")
            }

            Log.d("webCheck","accessToken saved (length=${storedAccessToken.length})")

            if (!resp.uid.isNullOrEmpty())
                TDAnalytics.login(resp.uid);
        }
        
        // 映射 loginStatus：1=guest, 2=黑户, 3=非游客
        SessionState.loginType = when (resp.loginStatus) {
            1 -> LoginType.Guest
            2 -> LoginType.BlackUser
            3 -> LoginType.NonGuest
            else -> LoginType.Unknown
        }

        if (loginLandingRoute != null) setNavigationUrl(loginLandingRoute)

        // The reason carries the raw status, so loginStatus 3 gives "guest_login_3".
        _uiState.update {
            UiState(false, Ready("guest_login_${resp.loginStatus}"))
        }
    }

    // ---------------- FCM Token with Retry ----------------
    /**
     * 获取 FCM Token，带简单指数退避重试。
     * 返回 token 或者空字符串（失败）
     */
    suspend fun fetchFcmTokenWithRetry(retries: Int): String {
        // Attempts run from 0 to retries - 1, and retries of 0 or less return "" without calling
        // Firebase.
        var attempt = 0
        var wait = 1000L // 初始 1s
        while (attempt < retries) {
            try {
                Log.d("MainViewModel", "Fetching FCM Token... Attempt: ${attempt + 1}")
                val token: String? = FirebaseMessaging.getInstance().token.await()
                if (!token.isNullOrEmpty()) {
                    Log.i("MainViewModel", "FCM Token fetched successfully (length=${token.length})")

                    // Only a non-empty token is stored and returned; null or empty tokens fall
                    // through to the next retry.
                    TokenStore.storeFcmToken(token)
                    return token
                } else {
                    Log.w("MainViewModel", "FCM Token is null or empty")
                }
            } catch (e: Exception) {
                Log.w("MainViewModel", "Get token failed on attempt ${attempt + 1}: ${e.message}")
            }
            // There is no wait after the final attempt. With retries = 4 the waits are 1s, 2s and
            // 4s.
            if (attempt < retries - 1) {
                Log.d("MainViewModel", "Waiting ${wait}ms before next retry...")
                delay(wait)
                // Doubles the wait and caps it at 16s, so from the fifth wait onward every wait is
                // 16s.
                wait = min(wait * 2, 16_000L) // 最大 16s
            }
            attempt++
        }
        Log.e("MainViewModel", "Failed to get FCM Token after $retries attempts")
        return ""
    }

    suspend fun bindFcmToken(token: String) {
        // Failures are only logged, so the caller cannot tell whether binding worked.
        try {
            ApiRepository.bindFcmToken(token);
        } catch (e: Exception) {
            e.printStackTrace()
            android.util.Log.d(
                "MainViewModel",
                "failed to bind FCM token " + e.message
            )
        }
    }

    suspend fun bindAfId() {
        try {
            // 在IO线程中执行getAfId操作
            val afId = kotlinx.coroutines.withContext(Dispatchers.IO) {
            getAfId()
            }
            ApiRepository.bindAfId(TokenStore.fetchToken(), afId ?: "");
        } catch (e: Exception) {
            e.printStackTrace()
            android.util.Log.d(
                "MainViewModel",
                "failed to bind AfId " + e.message
            )
        }
    }

    suspend fun reportChannel() {
        try {
            // A missing or malformed channel.json throws, and the catch below only logs it.
            val inputStream = getApplication<Application>().assets.open("channel.json")

            // 读取文件内容
            val jsonString = inputStream.bufferedReader().use { it.readText() }
            val type = object : TypeToken<Channel>() {}.type
            val gson = Gson()
            val channel = gson.fromJson<Channel>(jsonString, type)
            val fbKey = channel.fb_key ?: "";
            android.util.Log.d(
                "MainViewModel",
                "fbKey: $fbKey"
            )

            if (fbKey.isNotEmpty() && fbKey.isNotEmpty()) {
                val resp = ApiRepository.reportChannel(fbKey)
                handleChannelResponse(resp)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            android.util.Log.d(
                "MainViewModel",
                "failed to report channel " + e.message
            )
        }
    }

    suspend fun reportChannelBackup() {
        try {
            val inputStream = getApplication<Application>().assets.open("channel11.json")
            val jsonString = inputStream.bufferedReader().use { it.readText() }
            // channel11.json is read as a flat string map and sent to the server whole, without
            // any field checks.
            val type = object : TypeToken<Map<String, String?>>() {}.type
            val gson = Gson()
            val channel = gson.fromJson<Map<String, String?>>(jsonString, type)
            val resp = ApiRepository.reportChannelBackup(channel)
            handleChannelResponse(resp)
        } catch (e: Exception) {
            e.printStackTrace()
            android.util.Log.d(
                "MainViewModel",
                "failed to report channel " + e.message
            )
        }
    }

    private suspend fun handleChannelResponse(response: ApiResponse<ChannelConfirmRes>) {
        val data = response.data
        // The activity is split on "_" into type, game code and currency. For example,
        // "g_slot1_USD" becomes "/casino/games/play/slot1?currency=USD" and "t_lobby" becomes
        // "/casino/lobby".
        val parts = data.activity.split("_")
        val type = parts.getOrNull(0)
        val gameCode = parts.getOrNull(1)
        val currency = parts.getOrNull(2)

        val path: String? = when (type) {
            "g" -> "/casino/games/play/${gameCode}?currency=${currency}"
            "t" -> "/casino/$gameCode"
            else -> {
                // 先优先用后端返回的 routePath；为空再用本地 RouteTable 映射
                val route = data.routePath
                // For other types, a non-empty routePath from the server wins; otherwise the full
                // activity string is looked up in RouteTable, and a miss leaves path null.
                if (!route.isNullOrEmpty()) {
                    data.routePath
                } else {
                    RouteTable.routes[data.activity]
                }
            }
        }

        // When path is null, navigation is left unchanged.
        path?.let {
            setNavigationUrl(it)
        }

        // attributionParent is stored whether or not a path was found.
        store["fb_channel_params"] = data.attributionParent
    }

    /**
     * Any exception from the SDK is turned into "" instead of being thrown.
     */
    private fun getAfId(): String? {
        return try {
            val afInstance = com.appsflyer.AppsFlyerLib.getInstance()
            val afId = afInstance.getAppsFlyerUID(getApplication())
            return afId
        } catch (e: Exception) {
            return ""
        }
    }

    // ---------------- Navigation / Parsing ----------------

    /**
     * 设置导航URL（首次设置或更新）。
     * - 统一补全 scheme 与 domain，规范化为绝对 URL。
     */
    fun setNavigationUrl(route: String) {
        val url = when {
            route.startsWith("http://", ignoreCase = true) ||
                    route.startsWith("https://", ignoreCase = true) -> route

            route.startsWith("/") -> "https://${DomainManager.activeDomain}$route"
            else -> "https://${DomainManager.activeDomain}/$route"
        }
        _routeUrl.update { url }
    }

    /**
     * Gives the same outcome as the status-5 branch: the login type becomes Unknown, the counter
     * goes up and the gate becomes HumanVerification with busy cleared, using the reason the
     * caller passed in.
     */
    fun showChallenge(reason: String) {
        SessionState.loginType = LoginType.Unknown
        android.util.Log.w(
            "MainViewModel",
            "human verification failed: $reason"
        )
        challengeCount++
        _uiState.update {
            UiState(
                false,
                HumanVerification(
                    challengeCount,
                    reason
                )
            )
        }
    }
}
