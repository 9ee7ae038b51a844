/*
 * Records the boot-clock time at process start and loads the offline cache before any activity
 * runs.
 */
package com.openvision.come;

import android.app.Application;
import android.os.SystemClock;

import app.offline.OfflineCache;

/** The application: remembers when the process started and opens the offline sites. */
public final class BaseApplication extends Application {

    public static long startElapsedRealtime;

    @Override
    public void onCreate() {
        // elapsedRealtime counts from boot and ignores wall-clock changes, so a later reading
        // minus this gives the time since start.
        startElapsedRealtime = SystemClock.elapsedRealtime();
        super.onCreate();
        OfflineCache.load(this);
    }
}
