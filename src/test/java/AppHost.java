/*
 * A shared local server starts once when the class loads. run resets that server and the app's
 * globals, launches the activity and prints the result. launch drives the activity only through
 * the main looper: it signals the sound load, advances time past the splash, then waits until the
 * view model's coroutines have all ended. idleUntil is the loop behind that wait.
 */
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.lifecycle.ViewModelKt;
import app.login.WebScreenModel;
import cn.thinkingdata.analytics.TDAnalytics;
import com.openvision.come.MainActivity;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.JobKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.Backend;
import standin.DomainServer;
import app.domain.DomainManager;

/**
 * The app's host (not a *Test, so the suite skips it; `mvn -B test -Dtest=AppHost` runs it): starts the stand-in
 * server with its backend, points the app's domains at it, builds the launcher activity with Robolectric, idles the
 * main looper through the splash and start-up, and prints what the screen shows and what was tracked.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /**
     * Started at class load and kept for every test in the class; pointAtServer restores it for
     * each run.
     */
    static final DomainServer server = DomainServer.start();
    static Backend backend;

    static void pointAtServer() {
        server.restoreAll();
        backend = Backend.on(server);
        // Cleared so no token from an earlier run in the same JVM carries over.
        app.data.SessionState.INSTANCE.setCachedAccessToken(null);
        DomainManager.activeDomain = server.host;
        // The backups point at the same host, so a domain fallback still reaches the server.
        config.BackupDomainsKt.setBackupDomains(List.of(server.host));
        // Cleared so the printout lists only this run's events.
        TDAnalytics.events.clear();
    }

    /** Builds the activity, lets the splash sound load and the splash animation end, and waits out start-up. */
    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's SoundPool never finishes a load by itself. This call fires the
        // load-complete listener as a success for the path MainActivity copied the sound to.
        shadowOf(activity.soundPool).notifyPathLoaded(new File(activity.getCacheDir(), "splash.wav").getPath(), true);
        // Advancing the looper clock by SPLASH_MS lets the splash animation end and run its end
        // action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.SPLASH_MS));
        settle(activity);
        return activity;
    }

    /** Idles the main looper until the view model's start-up work has ended. */
    static void settle(MainActivity activity) {
        // The Job of the view model's scope. Coroutines launched in that scope are its children,
        // and when none are left, start-up work is over.
        var job = JobKt.getJob(ViewModelKt.getViewModelScope(activity.viewModel).getCoroutineContext());
        idleUntil(() -> SequencesKt.none(job.getChildren()));
    }

    static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20_000;
        // The loop runs at least once. Between checks it parks for 5 ms so the server and IO
        // threads can progress, and it fails after 20 seconds.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("the app did not settle", System.currentTimeMillis() < deadline);
            LockSupport.parkNanos(5_000_000);
        } while (!done.getAsBoolean());
        // One more idle runs whatever the finished work posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void run() {
        pointAtServer();
        MainActivity activity = launch();
        System.out.println("gate: " + activity.viewModel.getUiState().getValue().startupGate);
        System.out.println("splash: " + shown(activity.splash) + ", verification: " + shown(activity.verification)
                + ", error: " + shown(activity.error) + ", web content: " + shown(activity.web) + ", routes: " + activity.router.routes);
        for (WebScreenModel screen : activity.screens) {
            // Only the top screen's WebView is attached to the web frame, so at most one line is
            // marked as shown.
            System.out.println("web screen: " + shadowOf(screen.webView).getLastLoadedUrl()
                    + (screen.webView.getParent() != null ? " (shown)" : ""));
        }
        TDAnalytics.events.forEach(event -> System.out.println("tracked: " + event.getFirst() + " " + event.getSecond()));
    }
}
