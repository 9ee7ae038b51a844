// Stand-in for datatransport's SQLiteEventStore under its shrunk name, on an in-memory SQLite database with the
// tables its SQL reads: o config, a getDb, k loadEvents, p toIdList; as the real ClientHealthMetricsStore it records
// dropped events (loading and resetting the metrics, which the app never calls, are not supported).
package m2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import java.util.ArrayList;
import java.util.StringJoiner;

public final class h_2 implements ClientHealthMetricsStore {
    public final a_2 o;

    public final SQLiteDatabase db;

    public h_2(a_2 config) {
        this.o = config;
        this.db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, payload BLOB)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)");
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
    }

    public SQLiteDatabase a() {
        return db;
    }

    /** The stored events of one transport context (extras as Base64), oldest first, at most limit. */
    public ArrayList k(SQLiteDatabase database, TransportContext context, int limit) {
        ArrayList events = new ArrayList();
        String extras = context.getExtras() == null ? "" : Base64.encodeToString(context.getExtras(), Base64.NO_WRAP);
        Cursor cursor = database.query("events e JOIN transport_contexts t ON e.context_id = t._id",
                new String[]{"e._id", "e.transport_name", "e.payload"},
                "t.backend_name = ? AND t.priority = ? AND ifnull(t.extras, '') = ?",
                new String[]{context.getBackendName(), String.valueOf(PriorityMapping.toInt(context.getPriority())), extras}, null, null, "e._id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                // The real store reads each event's stored times and encoding; here both millis
                // are 0 and the encoding is always proto.
                EventInternal event = EventInternal.builder().setTransportName(cursor.getString(1)).setEventMillis(0).setUptimeMillis(0)
                        .setEncodedPayload(new EncodedPayload(Encoding.of("proto"), cursor.getBlob(2))).build();
                // Unlike the real loadEvents, no event_metadata rows are attached to the events.
                events.add(PersistedEvent.create(cursor.getLong(0), context, event));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    @Override
    public void recordLogEventDropped(long count, LogEventDropped.Reason reason, String logSource) {
        SQLiteStatement update = db.compileStatement("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?");
        update.bindLong(1, count);
        update.bindString(2, logSource);
        update.bindLong(3, reason.getNumber());
        if (update.executeUpdateDelete() == 0) {
            ContentValues values = new ContentValues();
            values.put("log_source", logSource);
            values.put("reason", reason.getNumber());
            values.put("events_dropped_count", count);
            db.insert("log_event_dropped", null, values);
        }
    }

    public static String p(Iterable events) {
        StringJoiner ids = new StringJoiner(", ", "(", ")");
        for (Object event : events) {
            ids.add(String.valueOf(((PersistedEvent) event).getId()));
        }
        return ids.toString();
    }

    @Override
    public ClientMetrics loadClientMetrics() {
        throw new UnsupportedOperationException("loadClientMetrics");
    }

    @Override
    public void resetClientMetrics() {
        throw new UnsupportedOperationException("resetClientMetrics");
    }
}
