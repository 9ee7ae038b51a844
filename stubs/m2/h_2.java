// Stand-in for datatransport's SQLiteEventStore under its shrunk name, on an in-memory SQLite database with the
// tables its SQL reads: o config, a getDb, k loadEvents, l recordLogEventDropped, p toIdList.
package m2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;

import java.util.ArrayList;
import java.util.StringJoiner;

public final class h_2 implements c_2 {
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
    public ArrayList k(SQLiteDatabase database, f2.i_2 context, int limit) {
        ArrayList events = new ArrayList();
        String extras = context.b == null ? "" : Base64.encodeToString(context.b, Base64.NO_WRAP);
        Cursor cursor = database.query("events e JOIN transport_contexts t ON e.context_id = t._id",
                new String[]{"e._id", "e.transport_name", "e.payload"},
                "t.backend_name = ? AND t.priority = ? AND ifnull(t.extras, '') = ?",
                new String[]{context.a, String.valueOf(context.c.ordinal()), extras}, null, null, "e._id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                events.add(new b_2(cursor.getLong(0), context, new V3.M_2(cursor.getString(1), cursor.getBlob(2))));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    public void l(long count, i2.c_2 reason, String logSource) {
        SQLiteStatement update = db.compileStatement("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?");
        update.bindLong(1, count);
        update.bindString(2, logSource);
        update.bindLong(3, reason.number);
        if (update.executeUpdateDelete() == 0) {
            ContentValues values = new ContentValues();
            values.put("log_source", logSource);
            values.put("reason", reason.number);
            values.put("events_dropped_count", count);
            db.insert("log_event_dropped", null, values);
        }
    }

    public static String p(Iterable events) {
        StringJoiner ids = new StringJoiner(", ", "(", ")");
        for (Object event : events) {
            ids.add(String.valueOf(((b_2) event).a));
        }
        return ids.toString();
    }
}
