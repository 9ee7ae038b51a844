/*
 * Read-only bridge actions chosen by kind; the payload and the message are ignored. Each call runs
 * a fresh handler whose body never suspends. Values come from the two stores, DomainManager,
 * AppsFlyer, the channel.json asset, the build constants and the token and session singletons, and
 * the returned value, null included, is the answer. Checked failures from asset reads, JSON
 * parsing or the digest lookup leave as themselves through sneakyThrow.
 */
package app.web;

import android.content.Context;
import android.provider.Settings;

import app.domain.DomainManager;
import app.splash.AppBuildInfo;

import com.appsflyer.AppsFlyerLib;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

// Bridge handlers that read the app's state: getFreshToken (kind 0), getServerInfo (1), getFCMToken (2), getAFId (3),
// getChannelKey (4), getAppInstanceId (5), getChannelHash (6), getAppInfo (7), getAccessToken (8), getDeviceId (9),
// getUserType (10).
public final class InfoJsHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    public final int kind;

    public InfoJsHandler(int arity, Continuation continuation, int kind) {
        super(arity, continuation);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object data, Object message, Object continuation) {
        // Always arity 3, matching Function3, whatever arity this instance was built with.
        return new InfoJsHandler(3, (Continuation) continuation, kind).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Read before the switch, though only kinds 3, 4, 6, 7 and 9 use it.
        Context context = DomainManager.INSTANCE.getContext();
        try {
            switch (kind) {
                case 0: {
                    // The token lives in the separate secure store and is null when it was never
                    // saved.
                    return app.storage.StoresKt.getSecureStore().getString("fresh_token", null);
                }
                case 1: {
                    HashMap info = new HashMap();
                    info.put("domain", DomainManager.activeDomain);
                    info.put("baseUrl", "https://" + DomainManager.activeDomain);
                    return info;
                }
                case 2: {
                    return app.storage.StoresKt.getStore().getPrefs().getString("fcm_token", null);
                }
                case 3: {
                    return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
                }
                case 4: {
                    // optString gives an empty string when fb_key is absent; a file that is not a
                    // JSON object throws JSONException.
                    return new JSONObject(new String(channel(context), StandardCharsets.UTF_8)).optString("fb_key");
                }
                case 5: {
                    return app.config.AppConfig.INSTANCE.getGuestLoginId();
                }
                // The digest is 32 bytes, or 64 hex digits. BigInteger drops leading zero bytes,
                // so a digest beginning 00 1a prints as 1a… with 62 digits, and %064x pads it back
                // to 64; signum 1 keeps the value positive.
                case 6: {
                    // SHA-256 of the install channel file, in hex.
                    return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(channel(context))));
                }
                case 7: {
                    HashMap info = new HashMap();
                    info.put("version", AppBuildInfo.version);
                    // build goes out as a number, version as a string.
                    info.put("build", AppBuildInfo.build);
                    info.put("package", context.getPackageName());
                    return info;
                }
                case 8: {
                    return app.data.TokenStore.INSTANCE.fetchToken();
                }
                case 9: {
                    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                default: {
                    // Kind 10 and any higher kind give the enum constant's name, such as NonGuest
                    // after loginSuccess.
                    return app.data.SessionState.INSTANCE.getLoginType().name();
                }
            }
        } catch (IOException | JSONException | GeneralSecurityException e) {
            throw sneakyThrow(e);
        }
    }

    private static byte[] channel(Context context) throws IOException {
        // Read from the app's assets on every call, with no caching.
        try (InputStream in = context.getAssets().open("channel.json")) {
            return in.readAllBytes();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
