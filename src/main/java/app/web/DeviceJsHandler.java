/*
 * Runs device bridge actions chosen by kind on the session's context. invoke makes a fresh handler
 * with the payload and runs it at once, without suspending. saveImage writes a new .png file under
 * the public pictures directory and asks the media scanner to index it. The other kind builds a
 * map of the Android ID and build fields. A failed write rethrows the IOException unchanged
 * through sneakyThrow.
 */
package app.web;

import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

// Bridge handlers for the device: saveImage (kind 0) writes the page's base64 image (a data URL or bare) to the
// device's pictures and returns its path; getRiskDeviceInfo (kind 1) returns what identifies the device.
public final class DeviceJsHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    public final SessionState session;

    public final int kind;

    public Object data;

    public DeviceJsHandler(SessionState session, Continuation continuation, int kind) {
        super(3, continuation);
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object data, Object message, Object continuation) {
        DeviceJsHandler handler = new DeviceJsHandler(session, (Continuation) continuation, kind);
        handler.data = data;
        return handler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        switch (kind) {
            case 0: {
                String image = (String) ((Map) data).get("base64");
                // Everything after the first comma is decoded, so data:image/png;base64,iVBOR…
                // gives iVBOR…. Bare base64 has no comma, so indexOf returns -1 and substring(0)
                // keeps all of it.
                byte[] bytes = Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT);
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // Creates the directory when it is absent; if it still does not exist, the
                // FileOutputStream below fails.
                dir.mkdirs();
                // The current millisecond forms the name, as in come_<millis>.png; the extension
                // is png whatever the decoded bytes hold.
                File file = new File(dir, "come_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
                // The scan runs asynchronously with no callback, so the path is returned before
                // the image is indexed.
                MediaScannerConnection.scanFile(session.context, new String[]{file.getPath()}, null, null);
                return file.getPath();
            }
            default: {
                HashMap info = new HashMap();
                info.put("androidId", Settings.Secure.getString(session.context.getContentResolver(), Settings.Secure.ANDROID_ID));
                info.put("brand", Build.BRAND);
                info.put("model", Build.MODEL);
                info.put("fingerprint", Build.FINGERPRINT);
                info.put("hardware", Build.HARDWARE);
                // sdkInt goes out as a number; the other values are strings.
                info.put("sdkInt", Build.VERSION.SDK_INT);
                return info;
            }
        }
    }

    /**
     * The erased cast lets the checked IOException leave as itself.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
