/*
 * Runs the splash tasks directly, with each task's behaviour chosen by its constructor arguments
 * and trailing mode number. The checks cover Compose states, a WebScreenModel on app.localhost, a
 * router, an Activity and a SoundPool. Side-effect tasks are launched as coroutines in a scope
 * from AppServices. Their analytics are counted from TDAnalytics.events, which setUp clears after
 * building the model, so events from construction are not counted.
 */
package app.splash;

import static androidx.compose.runtime.SnapshotIntStateKt.mutableIntStateOf;
import static androidx.compose.runtime.SnapshotLongStateKt.mutableLongStateOf;
import static androidx.compose.runtime.SnapshotStateKt.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.AppServices;
import app.login.RouteMapper;
import android.app.Activity;
import android.media.SoundPool;
import android.os.Looper;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import app.login.*;
import app.navigation.NavigationController;
import app.route.RouteInfo;
import app.screen.ScreenInfo;
import cn.thinkingdata.analytics.TDAnalytics;
import java.util.List;
import navigation.Router;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import app.domain.DomainManager;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@RunWith(RobolectricTestRunner.class)
public class SplashTasksTest {
    WebScreenModel model;

    @Before
    public void setUp() {
        DomainManager.INSTANCE.setContext(RuntimeEnvironment.getApplication());
        DomainManager.activeDomain = "app.localhost";
        model = new WebScreenModel(RuntimeEnvironment.getApplication(), "https://app.localhost/home", (r, f) -> { }, new RouteMapper());
        TDAnalytics.events.clear();
    }

    static long count(String event) {
        return TDAnalytics.events.stream().filter(e -> e.getFirst().equals(event)).count();
    }

    static MutableState state(Object value) {
        return mutableStateOf(value, structuralEqualityPolicy());
    }

    /**
     * Uses the default start, and each test checks effects right after launch without idling the
     * looper.
     */
    void launch(SplashSideEffectTask task) {
        BuildersKt.launch(AppServices.scopeOf(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
    }

    @Test
    public void animationFinishedAndAnimationTarget() throws Exception {
        MutableState finished = state(false);
        // The flow task sets finished to true and logs an event that names the gate type and says
        // whether the splash is visible.
        new SplashFlowTask(finished, "/home", new Ready("r"), state(true)).invoke();
        assertEquals(true, finished.getValue());
        JSONObject props = TDAnalytics.events.getLast().getSecond();
        assertEquals("Ready", props.getString("startup_gate"));
        assertTrue(props.getBoolean("is_splash_visible"));

        m.y_2 animation = new m.y_2(0f, 1f, new m.y_2.Transition());
        // Mode 2 with a null spec leaves the asserted field null. With a SpringSpec, the checked
        // fields take the 0.5 start value and the flags become true.
        new SplashFlowTask(0f, animation, 1f, null, 2).invoke();
        assertNull(animation.o);
        new SplashFlowTask(0.5f, animation, 1f, new androidx.compose.animation.core.SpringSpec(), 2).invoke();
        assertEquals(0.5f, animation.l);
        assertEquals(0.5f, animation.o.getInitialValue());
        assertEquals(true, animation.s.b.getValue());
        assertTrue(animation.q);
    }

    @Test
    public void backPressClosesBridgeHandlerThenGoesBackThenExitsOnDoublePress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(model.webView);
        Router router = new Router("/home");
        // The router now holds two routes: /home and the page opened from it.
        router.navigate("/home?url=x");
        MutableLongState lastPress = mutableLongStateOf(0L);
        SplashFlowTask back = new SplashFlowTask(model, new NavigationController(router), activity, lastPress, 1);
        // An open bridge handler takes priority. The first press clears the handlers and keeps
        // both routes, and once the looper runs it tells the page through onNativeBack.
        model.jsBridgeHandlers.add("dialog");
        back.invoke();
        assertTrue(model.jsBridgeHandlers.isEmpty());
        assertEquals(2, router.routes.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(model.webView).getLastEvaluatedJavascript().contains("onNativeBack"));
        // With no handler left, back pops the top route.
        back.invoke();
        assertEquals(List.of("/home"), router.routes);
        // At the root, the first press only shows a toast. The next press, judged against the time
        // held in lastPress, finishes the activity.
        back.invoke();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back.invoke();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sideEffectsFinishSplashPlaySoundAndLoadTheLink() {
        MutableState shown = state(true);
        MutableState pending = state(true);
        // An Idle gate does nothing. A Ready gate finishes the splash once and sets pending to
        // false, so a second launch with the same states logs nothing more.
        launch(new SplashSideEffectTask(Idle.INSTANCE, shown, pending, "/home", null, 0));
        assertEquals(0, count("splash_finished"));
        Ready ready = new Ready("guest_login_1");
        launch(new SplashSideEffectTask(ready, shown, pending, "/home", null, 0));
        launch(new SplashSideEffectTask(ready, shown, pending, "/home", null, 0));
        assertEquals(1, count("splash_finished"));
        assertEquals(false, pending.getValue());

        SoundPool pool = new SoundPool.Builder().build();
        int sound = pool.load("/splash.ogg", 1);
        MutableState play = state(true);
        // Two launches that share the play state give one playback and one splash_audio_played
        // event.
        launch(new SplashSideEffectTask(pool, state(true), play, mutableIntStateOf(sound), null, 1));
        launch(new SplashSideEffectTask(pool, state(true), play, mutableIntStateOf(sound), null, 1));
        assertEquals(1, shadowOf(pool).getPathPlaybacks("/splash.ogg").size());
        assertEquals(1, count("splash_audio_played"));

        String screen = model.webView.getUrl();
        MutableState link = state("https://app.localhost/promo");
        // With the current URL as the screen and route /other, the WebView keeps its URL. With the
        // /home screen and route, it loads the pending link.
        launch(new SplashSideEffectTask(new ScreenInfo(screen), new RouteInfo("/other"), model, link, null));
        assertSame(screen, model.webView.getUrl());
        launch(new SplashSideEffectTask(new ScreenInfo("https://app.localhost/home"), new RouteInfo("/home"), model, link, null));
        assertEquals("https://app.localhost/promo", model.webView.getUrl());
    }
}
