// Stand-in for Firebase Messaging: hands out one push token per install (made once per process) and sends nothing.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString().replace("-", "") + ":push";

    /** The next this many token fetches fail, as when the device has no Play Services connection. */
    public int failures;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (failures > 0) {
            failures--;
            return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        }
        // Already complete here; the real getToken may first wait on a network fetch.
        return Tasks.forResult(token);
    }
}
