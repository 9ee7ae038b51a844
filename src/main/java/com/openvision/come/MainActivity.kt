/*
 * Builds the launcher's views in code and drives them from coroutines on the main thread. The
 * splash fades in while its sound loads, and each start-up gate from the view model shows or hides
 * the verification form. The first Ready gate builds the web screens and starts listening for
 * route-url changes and reload requests. sync keeps one WebScreenModel per route, index for index,
 * and binds the top one's state to the bar, the error view and the web frame. navigate and back
 * press change the routes, then call sync.
 */
package com.openvision.come

import android.app.Activity
import android.graphics.Color
import android.media.SoundPool
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import app.domain.DomainManager
import app.domain.logComposeEntered
import app.domain.logMainViewModelReady
import app.domain.logSplashComposed
import app.domain.probeGoogleGenerate204
import app.domain.probeHealthEndpoint
import app.domain.probeSocket
import app.domain.reportHealth
import app.domain.resolveHost
import app.login.ErrorState
import app.login.HumanVerification
import app.login.Idle
import app.login.MainViewModel
import app.login.Ready
import app.login.RouteMapper
import app.login.WebScreenModel
import app.login.WebScreenState
import app.navigation.AppNavigator
import app.navigation.NavigationController
import app.route.RouteInfo
import app.screen.ScreenInfo
import app.splash.MainAppComposedTask
import app.splash.SplashFlowTask
import app.splash.SplashSideEffectTask
import app.state.SwitchLambda
import app.web.AnalyticsTracker
import app.web.ReloadBus
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.Router
import org.json.JSONObject
import startup.StartupGate

/**
 * The launcher: the splash, the start-up gate (verification view or web screens) and back press, in plain views.
 * The in-app stack is the router's routes with one web screen each; it is the navigator the screens and bridges call.
 */
class MainActivity : Activity(), AppNavigator {

    private val viewModels = ViewModelStore()
    /**
     * SupervisorJob keeps one failing task from cancelling the others, and Main.immediate runs
     * work at once when already on the main thread; onDestroy cancels this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    lateinit var viewModel: MainViewModel
    @JvmField val router = Router(START_ROUTE)
    /**
     * Parallel to router.routes, so screens[i] shows routes[i]; sync restores this after every
     * change.
     */
    @JvmField val screens = ArrayList<WebScreenModel>()
    private val navigation = NavigationController(router)
    private val lastBackPress = mutableLongStateOf(0L)
    /**
     * The collector for the shown screen; each sync replaces it so only the top screen drives the
     * views.
     */
    private var screenJob: Job? = null
    /**
     * Holds the latest gate from uiState; finishSplash and the animation's end action read it.
     */
    private var gate: StartupGate = Idle.INSTANCE

    private val animationFinished = mutableStateOf(false)
    private val splashVisible = mutableStateOf(true)
    private val splashPending = mutableStateOf(true)
    private val soundLoaded = mutableStateOf(false)
    private val soundPending = mutableStateOf(true)
    @JvmField val soundPool: SoundPool = SoundPool.Builder().build()
    private lateinit var sound: MutableIntState

    lateinit var web: FrameLayout
    lateinit var bar: ProgressBar
    lateinit var error: LinearLayout
    lateinit var splash: TextView
    lateinit var verification: LinearLayout
    lateinit var answer: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        web = FrameLayout(this)
        bar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        error = column(TextView(this), button("Retry") { SwitchLambda(7, screens.last()).invoke() })
        answer = EditText(this).apply { hint = "Answer" }
        verification = column(TextView(this).apply { text = "Human verification" }, answer,
            button("Verify") { viewModel.viewModelScope.launch { viewModel.autoLogin(false, answer.text.toString()) } })
        splash = TextView(this).apply { text = "Come"; textSize = 40f; gravity = Gravity.CENTER; setBackgroundColor(Color.rgb(20, 60, 140)); setTextColor(Color.WHITE); alpha = 0.3f }
        setContentView(FrameLayout(this).apply {
            addView(web); addView(bar, MATCH_PARENT, WRAP_CONTENT); addView(error); addView(splash); addView(verification)
        })
        error.visibility = View.GONE
        verification.visibility = View.GONE
        logSplashComposed()
        logComposeEntered(START_ROUTE)
        // Subscribed before start-up selects a domain, since the flow keeps no event for later subscribers.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { DomainManager.retryPolicy.collect { reportProbes() } }
        viewModel = ViewModelProvider(viewModels, ViewModelProvider.AndroidViewModelFactory.getInstance(application))[MainViewModel::class.java]
        logMainViewModelReady()
        val soundFile = File(cacheDir, "splash.wav")
        // SoundPool loads by file path, so the asset is copied to the cache first; AppHost signals
        // the load for this same path.
        assets.open("splash.wav").use { input -> soundFile.outputStream().use { input.copyTo(it) } }
        // Status 0 means success. The listener reads sound only when it fires, after load has
        // returned and sound has been assigned.
        soundPool.setOnLoadCompleteListener { _, _, status ->
            soundLoaded.value = status == 0
            launchTask(SplashSideEffectTask(soundPool, soundLoaded, soundPending, sound, null, 1))
        }
        sound = mutableIntStateOf(soundPool.load(soundFile.path, 1))
        // Fades the splash from 0.3 to full opacity over SPLASH_MS; the end action passes on the
        // gate as it stands at that moment.
        splash.animate().alpha(1f).setDuration(SPLASH_MS).withEndAction {
            SplashFlowTask(animationFinished, START_ROUTE, gate, splashVisible).invoke()
            finishSplash()
        }
        scope.launch { viewModel.uiState.collect { onGate(it.startupGate) } }
    }

    private fun onGate(gate: StartupGate) {
        this.gate = gate
        verification.visibility = if (gate is HumanVerification) View.VISIBLE else View.GONE
        // The screens list is empty only until the first Ready gate, so this setup runs once
        // however often Ready is emitted.
        if (gate is Ready && screens.isEmpty()) {
            sync()
            launchTask(MainAppComposedTask(START_ROUTE, AUTH_TIMEOUT_MS, null))
            scope.launch {
                // drop(1) skips the value the collector receives first, which sync has already
                // used for the first screen's url; only later changes reach the home screen.
                viewModel.routeUrl.drop(1).collect { link ->
                    val home = screens[0]
                    launchTask(SplashSideEffectTask(ScreenInfo(home.initialUrl), RouteInfo(screens.last().initialUrl), home, mutableStateOf(link), null))
                }
            }
            scope.launch { ReloadBus.requests.drop(1).collect { screens.last().webView.reload() } }
        }
        finishSplash()
    }

    private fun finishSplash() {
        // This runs on every gate and at the end of the animation; the splash is hidden by
        // whichever run ends with splashPending false.
        launchTask(SplashSideEffectTask(gate, animationFinished, splashPending, START_ROUTE, null, 0)).invokeOnCompletion {
            if (splashPending.value == false) {
                splashVisible.value = false
                splash.visibility = View.GONE
            }
        }
    }

    /** Opens "/home?url=..." (that page) or "/home" (the home page) as a new web screen; the flag replaces the shown one. */
    override fun navigate(route: String, flag: Boolean) {
        // Replacing pops the top route and destroys its WebView first, so the stack depth is
        // unchanged after the push.
        if (flag) {
            router.routes.removeAt(router.routes.lastIndex)
            screens.removeAt(screens.lastIndex).webView.destroy()
        }
        router.navigate(route)
        sync()
    }

    /** One web screen per route; the top one is shown, its WebView swapped on each rebuild. */
    private fun sync() {
        // After a back press fewer routes may remain; extra screens are dropped from the top and
        // their WebViews destroyed.
        while (screens.size > router.routes.size) screens.removeAt(screens.lastIndex).webView.destroy()
        while (screens.size < router.routes.size) {
            val url = Uri.parse(router.routes[screens.size]).getQueryParameter("url")
                ?: viewModel.routeUrl.value.ifEmpty { "https://${DomainManager.activeDomain}/" }
            screens += WebScreenModel(this, url, this, RouteMapper())
        }
        val model = screens.last()
        screenJob?.cancel()
        screenJob = scope.launch {
            var loadingShown = false
            // The model may replace its WebView; each new rebuild count swaps the current one into
            // the frame.
            launch { model.rebuildCountFlow.collect { web.removeAllViews(); web.addView(model.webView) } }
            model.uiStateFlow.collect { state ->
                state as WebScreenState
                bar.visibility = if (state.isProgressVisible) View.VISIBLE else View.GONE
                bar.progress = (state.loadingProgress * 100).toInt()
                error.visibility = if (state.loadState is ErrorState) View.VISIBLE else View.GONE
                (error.getChildAt(0) as TextView).text = (state.loadState as? ErrorState)?.message
                // Until the content is revealed the loading page (the bar over the background) shows in its place.
                web.visibility = if (state.isWebContentVisible) View.VISIBLE else View.INVISIBLE
                // loadingShown starts false, so the first hidden state flips it to true and calls
                // trackPageView(true). Revealing the content flips it back and calls
                // trackPageView(false). Repeated states with the same visibility report nothing.
                if (loadingShown == state.isWebContentVisible) {
                    loadingShown = !loadingShown
                    model.trackPageView(loadingShown)
                }
            }
        }
    }

    @Deprecated("Back press runs through the splash flow's back handler")
    override fun onBackPressed() {
        // Before the first Ready gate there are no screens, so the system's default back handling
        // runs.
        if (screens.isEmpty()) return super.onBackPressed()
        SplashFlowTask(screens.last(), navigation, this, lastBackPress, 1).invoke()
        // The back flow may have popped a route; sync then drops the matching screen and shows the
        // new top.
        sync()
    }

    /** All domains failed: probe the active domain and report what was found. */
    private suspend fun reportProbes() {
        // The domain is read once on the main thread, so every probe tests the same domain.
        val domain = DomainManager.activeDomain
        // The probes do network and DNS work, so they run on the IO dispatcher; the result is
        // logged back on the main thread.
        val probes = withContext(Dispatchers.IO) {
            JSONObject().put("domain", domain).put("healthy", reportHealth(domain)).put("socket", probeSocket(domain))
                .put("dns", resolveHost(domain)).put("health_endpoint", probeHealthEndpoint(domain))
                .put("generate_204", probeGoogleGenerate204())
        }
        AnalyticsTracker.logEventWithParams("all_domains_failed", probes)
    }

    /**
     * The task objects are suspend lambdas that take a scope. The cast lets scope.launch run them,
     * and the returned Job allows waiting for them to complete.
     */
    @Suppress("UNCHECKED_CAST")
    private fun launchTask(task: Function2<*, *, *>) = scope.launch(block = task as suspend CoroutineScope.() -> Unit)

    private fun button(label: String, onClick: () -> Unit) = Button(this).apply { text = label; setOnClickListener { onClick() } }

    private fun column(vararg views: View) = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.WHITE)
        views.forEach { addView(it) }
    }

    override fun onDestroy() {
        // The scope is cancelled first, which stops the collectors before the view models are
        // cleared and the sound pool released.
        scope.cancel()
        viewModels.clear()
        soundPool.release()
        super.onDestroy()
    }

    companion object {
        const val START_ROUTE = "/home"
        /**
         * AppHost also advances the looper by this much to end the splash animation.
         */
        const val SPLASH_MS = 1_000L
        const val AUTH_TIMEOUT_MS = 7_000L
    }
}
