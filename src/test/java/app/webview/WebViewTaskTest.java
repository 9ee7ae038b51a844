/*
 * Exercises WebViewTask, whose first constructor argument selects its job. The jobs are loading a
 * batch of stored events, building version values for a component container, dropping a finished
 * request, deleting sent events, counting dropped ones, and stopping a service. The store keeps
 * its tables in SQLite. The event and count helpers reach those tables directly through store.a(),
 * so tests seed and check rows themselves.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewTaskTest {

    private final m2.h_2 store = new m2.h_2(new m2.a_2(3));

    /**
     * Inserts a context row for backend cct with the given priority, then an event pointing at it,
     * and returns the event's row id; each event thus gets its own context.
     */
    private long event(int priority, String name) {
        SQLiteDatabase db = store.a();
        db.execSQL("INSERT INTO transport_contexts (backend_name, priority) VALUES ('cct', ?)", new Object[]{priority});
        // last_insert_rowid() here is still the context row, since it is read before this insert
        // completes.
        db.execSQL("INSERT INTO events (context_id, transport_name, payload) VALUES (last_insert_rowid(), ?, x'01')", new Object[]{name});
        Cursor c = db.rawQuery("SELECT last_insert_rowid()", null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    private long count(String sql) {
        Cursor c = store.a().rawQuery(sql, null);
        c.moveToFirst();
        long n = c.getLong(0);
        c.close();
        return n;
    }

    @Test
    public void loadsBatchAcrossPrioritiesWithMetadata() {
        long first = event(0, "default");
        event(1, "low");
        event(2, "high");
        event(2, "high2");
        store.a().execSQL("INSERT INTO event_metadata (event_id, name, value) VALUES (?, 'k', 'v')", new Object[]{first});
        TransportContext context = TransportContext.builder().setBackendName("cct").build();
        // Job 0 for backend cct: four events match but only three come back. The first is the
        // priority-0 event with its k=v metadata, and the next has none.
        List events = (List) new WebViewTask(0, store, context).apply(store.a());
        assertEquals(3, events.size());
        PersistedEvent loaded = (PersistedEvent) events.get(0);
        assertEquals(first, loaded.getId());
        assertEquals("v", loaded.getEvent().getMetadata().get("k"));
        assertTrue(((PersistedEvent) events.get(1)).getEvent().getMetadata().isEmpty());
    }

    @Test
    public void libraryVersionsAndComponentFactory() {
        Context app = RuntimeEnvironment.getApplication();
        ComponentRuntime container = ComponentRuntime.builder(Runnable::run).addComponent(Component.of(app, Context.class)).build();
        app.getApplicationInfo().targetSdkVersion = 34;
        app.getApplicationInfo().minSdkVersion = 24;
        // Job 6 with kinds 11 to 14: kind 11 gives the target SDK and kind 12 the minimum SDK.
        String[] expected = {"34", "24", "", ""};
        for (int kind = 11; kind <= 14; kind++) {
            y3.a_2 version = (y3.a_2) new WebViewTask(6, "lib", new C.f_2(kind)).create(container);
            assertEquals("lib", version.a);
            assertEquals(expected[kind - 11], version.b);
        }
        // With the watch feature set, kind 13 answers watch. Kind 14 gives the installer name with
        // the space and slash turned into underscores, my_store_x.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "my store/x");
        assertEquals("watch", ((y3.a_2) new WebViewTask(6, "lib", new C.f_2(13)).create(container)).b);
        assertEquals("my_store_x", ((y3.a_2) new WebViewTask(6, "lib", new C.f_2(14)).create(container)).b);
        // Job 1 calls the component's factory with the container, which here returns the Context
        // registered above.
        Component component = Component.builder(Object.class).factory(c -> c.get(Context.class)).build();
        assertEquals(app, new WebViewTask(1, "trace", component).create(container));
    }

    @Test
    public void dropsFinishedRequestFromDeduplicator() {
        w3.j_2 deduplicator = new w3.j_2();
        deduplicator.b.put("token", "request");
        // Job 2's then returns null and removes the token's entry from deduplicator.b.
        assertEquals(null, new WebViewTask(2, deduplicator, "token").then(null));
        assertFalse(deduplicator.b.containsKey("token"));
    }

    @Test
    public void deletesSentEventsAndCountsDroppedOnes() {
        event(0, "a");
        event(0, "b");
        event(0, "c");
        TransportContext context = TransportContext.builder().setBackendName("cct").build();
        ArrayList sent = store.k(store.a(), context, 2);
        l2.i_2 uploader = new l2.i_2(store, store);
        // Job 1 with the sent list deletes those events, leaving one of the three rows.
        new WebViewTask(1, uploader, sent).execute();
        assertEquals(1, count("SELECT count(*) FROM events"));
        HashMap dropped = new HashMap();
        dropped.put("log", 2);
        // Job 3 run twice with 2 for log adds up, so the stored count becomes 4.
        new WebViewTask(3, uploader, dropped).execute();
        new WebViewTask(3, uploader, dropped).execute();
        assertEquals(4, count("SELECT events_dropped_count FROM log_event_dropped WHERE log_source = 'log' AND reason = 5"));
    }

    @Test
    public void finishesServiceTaskOnCompletion() {
        w3.g service = Robolectric.buildService(w3.g.class).create().get();
        service.onStartCommand(new Intent(), 0, 1);
        // The service was started with start id 1; job 4 finishing stops it.
        new WebViewTask(4, service, new Intent()).onComplete(null);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
