/*
 * One class plays three parts in a single update. The bridge calls the three-argument invoke,
 * which copies the handler with the message data. That copy hands itself to withContext on the IO
 * dispatcher, both as the block and as the continuation. withContext calls the two-argument
 * invoke, whose create makes a third copy with download set, and that copy does the work:
 * installApk when a session was given, unpackResources otherwise. Both use fetch, which reads the
 * url from the same data map.
 */
package app.web;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import okhttp3.Request;
import okhttp3.Response;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Bridge handlers for updates. updateApk (made with the session) downloads the APK at the page's url and installs it
// through a package-installer session; startUpdateResource (made with the bridge only) downloads the zip at the
// page's url and unpacks it into files/offline/<host>/, where the offline cache reads that host's files. The download
// runs on the IO dispatcher (download is set on that copy), its progress in percent sent to the page as events; the
// answer comes when it is done.
public final class UpdateJsHandler extends SuspendLambda implements Function3<Object, Object, Object, Object>, Function2<Object, Object, Object> {

    /**
     * Non-null selects the APK install; the bridge-only constructor leaves it null, which selects
     * unpacking.
     */
    public final SessionState session;

    public final WebBridge bridge;

    public Object data;

    /**
     * True only on the copy made by create, where invokeSuspend does the download instead of
     * switching dispatcher.
     */
    public boolean download;

    /**
     * It is 0 before withContext is called and 1 after. When withContext suspends, the resumed
     * call finds 1 and returns the work's result it was handed.
     */
    public int label;

    public UpdateJsHandler(SessionState session, WebBridge bridge, Continuation continuation) {
        super(3, continuation);
        this.session = session;
        this.bridge = bridge;
    }

    public UpdateJsHandler(WebBridge bridge, Continuation continuation) {
        this(null, bridge, continuation);
    }

    @Override
    public final Object invoke(Object data, Object message, Object continuation) {
        UpdateJsHandler handler = new UpdateJsHandler(session, bridge, (Continuation) continuation);
        handler.data = data;
        return handler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateJsHandler) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UpdateJsHandler work = new UpdateJsHandler(session, bridge, continuation);
        work.data = data;
        work.download = true;
        return work;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (download) {
            try {
                // invokeSuspend cannot declare IOException, so the exception is rethrown
                // unchecked; it fails the withContext call and, with it, the bridge call.
                return session != null ? installApk() : unpackResources();
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }
        if (label == 0) {
            label = 1;
            // This returns COROUTINE_SUSPENDED while the IO work runs, or the work's result
            // directly if it completes without suspending.
            return BuildersKt.withContext(Dispatchers.getIO(), this, this);
        }
        return result;
    }

    private Object installApk() throws IOException {
        Context context = session.context;
        File apk = fetch(context, "onUpdateApkProgress");
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        // The session id doubles as the request code of the status PendingIntent below, so each
        // install gets its own PendingIntent instead of reusing a matching earlier one.
        int id = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        try (PackageInstaller.Session install = installer.openSession(id)) {
            try (InputStream in = new FileInputStream(apk); OutputStream out = install.openWrite("update.apk", 0, apk.length())) {
                in.transferTo(out);
                // fsync makes the written bytes durable before commit hands the session to the
                // installer.
                install.fsync(out);
            }
            // The installer asks the user to confirm through this broadcast; its intent is started here.
            String action = context.getPackageName() + ".INSTALL_STATUS";
            BroadcastReceiver confirm = new InstallStatusReceiver();
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(confirm, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(confirm, new IntentFilter(action));
            }
            Intent status = new Intent(action).setPackage(context.getPackageName());
            // FLAG_MUTABLE lets the installer add its status extras, which InstallStatusReceiver
            // reads. commit returns at once, so the returned id is the answer, not the outcome of
            // the install.
            install.commit(PendingIntent.getBroadcast(context, id, status, PendingIntent.FLAG_MUTABLE).getIntentSender());
        } finally {
            // The temporary download is deleted whether the copy and commit succeeded or threw.
            apk.delete();
        }
        return id;
    }

    private Object unpackResources() throws IOException {
        Context context = bridge.webView.getContext();
        // The directory is not created here; the mkdirs calls below create it as entries are
        // written.
        File dir = new File(context.getFilesDir(), "offline/" + ((Map) data).get("host"));
        File zip = fetch(context, "onUpdateResourceProgress");
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                // getCanonicalPath resolves ".." segments and links. An entry that would land
                // outside dir, such as "../x", stops the unpack with IOException, and files
                // already written stay in place.
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // ZipInputStream reads only to the end of the current entry, so transferTo
                    // copies just that one file.
                    in.transferTo(out);
                }
            }
        } finally {
            zip.delete();
        }
        return dir.getPath();
    }

    /** Downloads the page's url into a cache file, sending each new percentage as an event. */
    private File fetch(Context context, String event) throws IOException {
        File file = File.createTempFile("update", null, context.getCacheDir());
        Request request = new Request.Builder().url((String) ((Map) data).get("url")).build();
        try (Response response = HttpClients.client.newCall(request).execute()) {
            // A status outside 200–299 throws IOException, which fails the bridge call.
            if (!response.isSuccessful()) {
                throw new IOException("Download failed: HTTP " + response.code());
            }
            long total = response.body().contentLength();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long received = 0;
                int sent = -1;
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    received += read;
                    // Example: with total 200000 and 8192 bytes received, 819200 / 200000 gives 4.
                    // An event goes out only when this number changes, so at most 101 are sent (0
                    // to 100). With an unknown length the value stays -1, equal to the starting
                    // sent, so no event is sent.
                    int progress = total > 0 ? (int) (received * 100 / total) : -1;
                    if (progress != sent) {
                        sent = progress;
                        HashMap payload = new HashMap();
                        payload.put("progress", progress);
                        bridge.sendEvent(event, payload);
                    }
                }
            }
        }
        return file;
    }

    /** Starts the installer's confirmation when it asks the user. */
    public static final class InstallStatusReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A missing status extra reads as STATUS_FAILURE; only the pending-user-action status
            // starts anything.
            if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE) == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                // NEW_TASK is needed to start an activity from a receiver's context.
                context.startActivity(((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics erase the cast to T, so the checked exception escapes without being declared;
        // the return type only lets callers write "throw".
        throw (T) thrown;
    }
}
