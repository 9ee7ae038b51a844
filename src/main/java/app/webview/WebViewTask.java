package app.webview;

import C.n0_2;

import D0.n_2;

import R2.c_2;

import app.web.SessionState;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Trace;
import android.view.View;

import c2.d_2;

import com.google.firebase.FirebaseCommonRegistrar;
import com.openvision.come.model.Insets;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import e3.e;

import f2.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import m2.g;

import q4.h_2;

import w3.j_2;

public final class WebViewTask implements OnApplyWindowInsetsListener, n2.b_2, m2.f_2, c_2, R2.a_2, e {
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
        h_2.e(view, "view");
        int top = windowInsets.getInsets(1).top;
        int bottom = windowInsets.getInsets(2).bottom;
        float density = webView.getResources().getDisplayMetrics().density;
        jsBridgeManager.insets = new Insets(top / density, bottom / density);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public final Object apply(Object obj) {
        m2.h_2 eventStore = (m2.h_2) this.first;
        i_2 eventTemplate = (i_2) this.second;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        m2.a_2 eventQuota = eventStore.o;
        ArrayList events = eventStore.k(database, eventTemplate, eventQuota.b);
        for (d_2 eventPriority : d_2.values()) {
            if (eventPriority != eventTemplate.c) {
                int size = eventQuota.b - events.size();
                if (size <= 0) {
                    break;
                }
                n0_2 valueHolder = i_2.a();
                valueHolder.m(eventTemplate.a);
                if (eventPriority == null) {
                    throw new NullPointerException("Null priority");
                }
                valueHolder.o = eventPriority;
                valueHolder.n = eventTemplate.b;
                events.addAll(eventStore.k(database, valueHolder.b(), size));
            }
        }
        HashMap map = new HashMap();
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            selection.append(((m2.b_2) events.get(i)).a);
            if (i < events.size() - 1) {
                selection.append(',');
            }
        }
        selection.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                Set metadata = (Set) map.get(Long.valueOf(eventId));
                if (metadata == null) {
                    metadata = new HashSet();
                    map.put(Long.valueOf(eventId), metadata);
                }
                metadata.add(new g(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            m2.b_2 eventRecord = (m2.b_2) listIterator.next();
            long eventId = eventRecord.a;
            if (map.containsKey(Long.valueOf(eventId))) {
                V3.M_2 builder = eventRecord.c.c();
                for (g keyValuePair : (Set<g>) map.get(Long.valueOf(eventId))) {
                    builder.a(keyValuePair.a, keyValuePair.b);
                }
                listIterator.set(new m2.b_2(eventId, eventRecord.b, builder.c()));
            }
        }
        return events;
    }

    @Override
    public final Object b(n_2 cameraCtx) {
        switch (this.kind) {
            case 6: {
                String appId = (String) this.first;
                C.f_2 task = (C.f_2) this.second;
                Context context = (Context) cameraCtx.a(Context.class);
                String value;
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
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        value = installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
                        break;
                    }
                }
                return new y3.a_2(appId, value);
            }
            default: {
                String name = (String) this.first;
                e3.b_2 component = (e3.b_2) this.second;
                try {
                    Trace.beginSection(name);
                    return component.f.b(cameraCtx);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }

    @Override
    public final Object c(R2.h_2 task) {
        j_2 owner = (j_2) this.first;
        String key = (String) this.second;
        synchronized (owner) {
            ((j.e) owner.b).remove(key);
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
                    m2.c_2 store = uploader.i;
                    long count = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    ((m2.h_2) store).l(count, i2.c_2.INVALID_PAYLOD, key);
                }
                return null;
            }
        }
    }

    @Override
    public final void l(R2.h_2 task) {
        ((w3.g) this.first).a((Intent) this.second);
    }
}
