/*
 * A single callback class that plays several roles, chosen by kind and by which interface method
 * is called, with first and second holding that role's two inputs. As a window insets listener it
 * stores bar sizes in dp on SessionState; as a database function it loads persisted transport
 * events with their metadata; as a component factory it builds a y3.a_2 value or traces a wrapped
 * factory. As a continuation it removes a key from a shared map, as a critical section it deletes
 * events or records dropped counts, and as a completion listener it hands an Intent on. Callers
 * must pass first and second of the types each role casts them to.
 */
package app.webview;

import app.web.SessionState;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Trace;
import android.view.View;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.openvision.come.model.Insets;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import m2.g;

import kotlin.jvm.internal.Intrinsics;

import w3.j_2;

public final class WebViewTask implements OnApplyWindowInsetsListener, SynchronizationGuard.CriticalSection, m2.f_2, Continuation, OnCompleteListener, ComponentFactory {
    /**
     * Only create and execute branch on it; the other methods ignore it.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public WebViewTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        ComeWebView webView = (ComeWebView) this.first;
        SessionState jsBridgeManager = (SessionState) this.second;
        Intrinsics.checkNotNullParameter(view, "view");
        int top = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        int bottom = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        float density = webView.getResources().getDisplayMetrics().density;
        // Pixels divided by density give dp; for example, a 72 px status bar at density 3.0 is
        // stored as 24.0.
        jsBridgeManager.insets = new Insets(top / density, bottom / density);
        // CONSUMED keeps the insets from being dispatched on to child views.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public final Object apply(Object obj) {
        m2.h_2 eventStore = (m2.h_2) this.first;
        TransportContext eventTemplate = (TransportContext) this.second;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        m2.a_2 eventQuota = eventStore.o;
        // The first call uses the template's own priority, with eventQuota.b as the limit.
        ArrayList events = eventStore.k(database, eventTemplate, eventQuota.b);
        for (Priority eventPriority : Priority.values()) {
            if (eventPriority != eventTemplate.getPriority()) {
                // Room left under the limit; for example, a limit of 50 with 30 events loaded asks
                // the next priority for 20, and the loop stops once nothing is left.
                int size = eventQuota.b - events.size();
                if (size <= 0) {
                    break;
                }
                // Same backend and extras as the template; only the priority changes.
                TransportContext.Builder valueHolder = TransportContext.builder();
                valueHolder.setBackendName(eventTemplate.getBackendName());
                if (eventPriority == null) {
                    throw new NullPointerException("Null priority");
                }
                valueHolder.setPriority(eventPriority);
                valueHolder.setExtras(eventTemplate.getExtras());
                events.addAll(eventStore.k(database, valueHolder.build(), size));
            }
        }
        HashMap map = new HashMap();
        // Builds an IN list of the loaded event ids, for example "event_id IN (3,7,9)", so one
        // query fetches the metadata for all of them.
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            selection.append(((PersistedEvent) events.get(i)).getId());
            if (i < events.size() - 1) {
                selection.append(',');
            }
        }
        selection.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Rows are grouped by event id, each id getting one set of name and value pairs.
                Set metadata = (Set) map.get(Long.valueOf(eventId));
                if (metadata == null) {
                    metadata = new HashSet();
                    map.put(Long.valueOf(eventId), metadata);
                }
                metadata.add(new g(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            PersistedEvent eventRecord = (PersistedEvent) listIterator.next();
            long eventId = eventRecord.getId();
            // Events with no metadata rows stay as they were loaded.
            if (map.containsKey(Long.valueOf(eventId))) {
                EventInternal.Builder builder = eventRecord.getEvent().toBuilder();
                for (g keyValuePair : (Set<g>) map.get(Long.valueOf(eventId))) {
                    builder.addMetadata(keyValuePair.a, keyValuePair.b);
                }
                // set replaces the element in place, so the list keeps its order.
                listIterator.set(PersistedEvent.create(eventId, eventRecord.getTransportContext(), builder.build()));
            }
        }
        return events;
    }

    @Override
    public final Object create(ComponentContainer cameraCtx) {
        switch (this.kind) {
            case 6: {
                String appId = (String) this.first;
                C.f_2 task = (C.f_2) this.second;
                Context context = cameraCtx.get(Context.class);
                String value;
                // task.l chooses the value to report; where the data is missing the value is an
                // empty string rather than null.
                switch (task.l) {
                    case 11: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        value = applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
                        break;
                    }
                    case 12: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        value = applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : "";
                        break;
                    }
                    case 13: {
                        int i = Build.VERSION.SDK_INT;
                        // Television, watch and automotive are tested in that order, so a device
                        // reporting more than one gets the first match; the embedded feature is
                        // asked for only from API 26 on.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            value = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            value = "watch";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            value = "auto";
                        } else if (i >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            value = "embedded";
                        } else {
                            value = "";
                        }
                        break;
                    }
                    default: {
                        // A non-null installer package goes through FirebaseCommonRegistrar.a; no
                        // installer gives an empty string.
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        value = installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
                        break;
                    }
                }
                return new y3.a_2(appId, value);
            }
            default: {
                String name = (String) this.first;
                Component component = (Component) this.second;
                try {
                    // Wraps the component's own factory in a trace section named by first, ended
                    // in finally so begin and end stay paired when creation throws.
                    Trace.beginSection(name);
                    return component.getFactory().create(cameraCtx);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }

    @Override
    public final Object then(Task task) {
        j_2 owner = (j_2) this.first;
        String key = (String) this.second;
        // The key is removed under the owner's lock, and the task is returned unchanged, so the
        // continuation passes the original result on.
        synchronized (owner) {
            owner.b.remove(key);
        }
        return task;
    }

    @Override
    public final Object execute() {
        switch (this.kind) {
            case 1: {
                l2.i_2 uploader = (l2.i_2) this.first;
                Iterable iterable = (Iterable) this.second;
                m2.h_2 eventStore = (m2.h_2) uploader.c;
                // Nothing runs for an empty id list.
                if (iterable.iterator().hasNext()) {
                    StringBuilder builder = new StringBuilder("DELETE FROM events WHERE _id in ");
                    builder.append(m2.h_2.p(iterable));
                    eventStore.a().compileStatement(builder.toString()).execute();
                }
                return null;
            }
            default: {
                l2.i_2 uploader = (l2.i_2) this.first;
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.second).entrySet()) {
                    ClientHealthMetricsStore store = uploader.i;
                    // Each entry's Integer count is widened to long and recorded for its key with
                    // reason INVALID_PAYLOD.
                    long count = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    store.recordLogEventDropped(count, LogEventDropped.Reason.INVALID_PAYLOD, key);
                }
                return null;
            }
        }
    }

    @Override
    public final void onComplete(Task task) {
        ((w3.g) this.first).a((Intent) this.second);
    }
}
