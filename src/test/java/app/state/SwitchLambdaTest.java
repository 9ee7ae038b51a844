/*
 * Each SwitchLambda takes an integer id and a target and, when invoked, runs the small action that
 * the id selects. Each test therefore calls run() with one id and the target type that id expects,
 * then checks the return value or side effect. The ids covered include lists, packed positions,
 * savers, snapshot notifications, HTTP/2 pings, the retry button, navigation, view model and host
 * lookup, preference files, coroutine scopes and view invalidation.
 */
package app.state;

import static androidx.compose.runtime.SnapshotStateKt.mutableStateOf;
import static androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.ComponentHost;
import activity.HostController;

import app.domain.DomainManager;
import app.login.RouteMapper;

import android.app.Application;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import app.login.Completed;
import app.login.WebScreenModel;
import app.login.WebScreenState;
import app.web.NavigationState;

import cn.thinkingdata.analytics.TDAnalytics;

import com.openvision.come.BaseApplication;

import drawing.DrawNode;

import geometry.PackedOffset;

import input.PositionResolver;
import input.PositionTracker;

import interaction.InteractiveNode;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Dispatchers;

import navigation.Router;

import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.http2.Http2Connection;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import saving.SaveableHolder;
import saving.StateSaver;

import snapshot.ScopeMap;
import snapshot.StateObserver;

import store.FileStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SwitchLambdaTest {
    private static Object run(int id, Object target) {
        return new SwitchLambda(id, target).invoke();
    }

    @Test
    public void listPositionAndSaver() {
        List<String> list = List.of("a");
        // Id 1 returns the target list itself, not a copy.
        assertSame(list, run(1, list));
        PositionResolver resolver = packed -> "at " + Long.toHexString(packed);
        // Id 2 hands the stored packed value to the resolver unchanged, as the hex text shows,
        // while the second packed value yields null.
        assertEquals("at 3f80000040000000", run(2, new PositionTracker(mutableStateOf(new PackedOffset(0x3F80000040000000L), structuralEqualityPolicy()), resolver)));
        assertNull(run(2, new PositionTracker(mutableStateOf(new PackedOffset(0x7FC000007FC00000L), structuralEqualityPolicy()), resolver)));
        StateSaver saver = (scope, value) -> "saved " + value;
        // Id 3 saves the held value through the saver, and a null value fails with this exact
        // IllegalArgumentException message.
        assertEquals("saved 5", run(3, new SaveableHolder(saver, 5)));
        assertEquals("Value should be initialized", assertThrows(IllegalArgumentException.class, () -> run(3, new SaveableHolder(saver, null))).getMessage());
    }

    @Test
    public void notificationsGoOutOnceAndAFailureUnlocksTheObserver() {
        StateObserver observer = new StateObserver();
        List<Object> sent = new ArrayList<>();
        // The callback reruns id 5 from inside a notification. Because sending is already under
        // way, the nested call returns at once and sends nothing.
        ScopeMap scopeMap = observer.scopeMapFor(scope -> {
            sent.add(scope);
            return run(5, observer); // a nested call sends nothing
        });
        // Twenty scopes read the same state, so one change notifies each of them exactly once.
        for (int scope = 0; scope < 20; scope++) {
            scopeMap.recordRead("state", scope);
        }
        observer.onChangesApplied(Set.of("state"));
        assertEquals(Unit.INSTANCE, run(5, observer));
        assertEquals(20, sent.size());
        assertEquals(20, Set.copyOf(sent).size());
        // Pending changes are cleared once sent, so a second call finds nothing to send.
        run(5, observer);
        assertEquals(20, sent.size());

        // A throwing callback propagates out of id 5, but sendingNotifications is reset, so later
        // sends are not blocked.
        observer.scopeMapFor(scope -> {
            throw new IllegalStateException("notification failed");
        }).recordRead("other", "x");
        observer.onChangesApplied(Set.of("other"));
        assertThrows(IllegalStateException.class, () -> run(5, observer));
        assertFalse(observer.sendingNotifications);
    }

    /**
     * Builds a client-side connection that reads from an empty buffer and writes its frames to the
     * given sink.
     */
    private static Http2Connection connection(BufferedSink sink) throws IOException {
        return new Http2Connection.Builder(true, TaskRunner.INSTANCE).socket(new Socket(), "peer", new Buffer(), sink).build();
    }

    @Test
    public void pingWritesAFrameOrFailsTheConnection() throws IOException {
        Buffer wire = new Buffer();
        Http2Connection session = connection(wire);
        // Id 6 sends a ping, the test compares the exact frame bytes, and the connection stays
        // healthy.
        assertEquals(Unit.INSTANCE, run(6, session));
        assertEquals("000008060000000000" + "0000000200000000", wire.readByteString().hex());
        assertTrue(session.isHealthy(System.nanoTime()));

        Http2Connection broken = connection(Okio.buffer(new ForwardingSink(new Buffer()) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                throw new IOException("broken pipe");
            }
        }));
        // When the write throws, id 6 does not rethrow; instead the connection is marked
        // unhealthy.
        run(6, broken);
        assertFalse(broken.isHealthy(System.nanoTime()));
    }

    @Test
    public void retryRebuildsTheRetryPageOrNavigatesAndHomeAndLinksNavigate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DomainManager.INSTANCE.setContext(app);
        List<String> routes = new ArrayList<>();
        WebScreenModel model = new WebScreenModel(app, "https://example.test/a?x=1", (route, replace) -> routes.add(route), new RouteMapper());
        String traceId = model.webTraceReporter.traceId;
        // With the retry page showing after a failure, id 7 retries in place. It logs the click
        // with the trace id, retry count 1 and the URL plus a _t timestamp, then rebuilds once and
        // loads that URL with tracking parameters. It also resets the state to loading and clears
        // both flags, without navigating.
        model.isRetryPage = true;
        model.loadFailed = true;
        assertEquals(Unit.INSTANCE, run(7, model));
        JSONObject click = TDAnalytics.events.stream().filter(e -> e.getFirst().equals("retry_page_button_click")).findFirst().get().getSecond();
        assertEquals(traceId, click.getString("trace_id"));
        assertEquals(1, click.getInt("retry_count"));
        String retryUrl = click.getString("retry_url");
        assertTrue(retryUrl, retryUrl.matches("https://example\\.test/a\\?x=1&_t=\\d+"));
        assertEquals(1, model.rebuildCountFlow.getValue());
        assertTrue(shadowOf(model.webView).getLastLoadedUrl().startsWith(retryUrl));
        assertEquals(WebScreenState.create(0f, true, Completed.Loading, false), model.uiState.getValue());
        assertFalse(model.loadFailed || model.isRetryPage);
        assertTrue(routes.isEmpty());

        // With the flags now clear, id 7 navigates instead: the current URL, which kept its _t, is
        // mapped to a route and stored in NavigationState.
        run(7, model);
        assertEquals(List.of(new RouteMapper().toRoute(model.currentUrl)), routes);
        assertEquals(model.currentUrl, NavigationState.url);
        assertTrue(model.currentUrl.matches("https://example\\.test/a\\?x=1&_t=\\d+"));

        Router router = new Router("/");
        // Id 8 pushes /home onto the router.
        run(8, router);
        assertEquals(List.of("/", "/home"), router.routes);

        // Id 9 with the application returns Unit and starts no activity.
        assertEquals(Unit.INSTANCE, run(9, app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void viewModelHostFilesAndScope() {
        ViewModelStore store = new ViewModelStore();
        ViewModelStoreOwner owner = () -> store;
        // Id 10 returns the SavedStateHandlesVM from the owner's store, and a second call returns
        // the same instance.
        Object handles = run(10, owner);
        assertTrue(handles instanceof SavedStateHandlesVM);
        assertSame(handles, run(10, owner));

        ComponentHost host = new ComponentHost() {
        };
        // Id 11 wraps the host in a HostController that holds it as host.
        assertSame(host, ((HostController) run(11, host)).host);

        File file = new File("settings.preferences_pb");
        FileStore.activeFiles.add(file.getAbsolutePath());
        // Id 12 removes the file's absolute path from the active file set.
        run(12, file);
        assertFalse(FileStore.activeFiles.contains(file.getAbsolutePath()));

        kotlinx.coroutines.CoroutineScope scope = Dispatchers::getIO;
        // Id 13 builds a new scope whose interceptor is Dispatchers.IO.
        kotlinx.coroutines.CoroutineScope created = (kotlinx.coroutines.CoroutineScope) run(13, scope);
        assertSame(Dispatchers.getIO(), created.getCoroutineContext().get(ContinuationInterceptor.Key));
    }

    @Test
    public void dataStoreFileNeedsThePreferencesExtension() {
        File file = new File("settings.preferences_pb");
        // Id 14 calls the producer and returns the absolute file for a preferences_pb name, while
        // a .json name throws IllegalStateException.
        assertEquals(file.getAbsoluteFile(), run(14, (Function0<File>) () -> file));
        String message = assertThrows(IllegalStateException.class, () -> run(14, (Function0<File>) () -> new File("settings.json"))).getMessage();
        assertTrue(message, message.startsWith("File extension for file: settings.json does not match"));
    }

    @Test
    public void nodesInvalidateTheirViewsAndOtherIdsGiveTheParent() {
        Application app = RuntimeEnvironment.getApplication();
        View view = new View(app);
        List<Integer> events = new ArrayList<>();
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                events.add(eventType);
            }
        });
        // Id 15 returns true and clears pendingState. It then sends one window-content-changed
        // accessibility event, requests layout and invalidates the view.
        InteractiveNode node = new InteractiveNode(view, "substitution");
        assertFalse(view.isLayoutRequested());
        assertEquals(true, run(15, node));
        assertNull(node.pendingState);
        assertEquals(List.of(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED), events);
        assertTrue(view.isLayoutRequested());
        assertTrue(shadowOf(view).wasInvalidated());

        View drawn = new View(app);
        // Id 16 invalidates the node's view.
        run(16, new DrawNode(drawn));
        assertTrue(shadowOf(drawn).wasInvalidated());

        FrameLayout parent = new FrameLayout(app);
        // Id 17 returns a FrameLayout target itself.
        assertSame(parent, run(17, parent));
    }
}
