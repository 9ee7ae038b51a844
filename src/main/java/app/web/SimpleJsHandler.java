/*
 * Session-bound bridge actions chosen by kind. Each invoke builds a fresh handler holding the
 * payload and runs it at once, without suspending. getInsets and popHistory read or change the
 * SessionState that ActionJsHandler also uses. getDeviceInfo reads the device and display again on
 * each call.
 */
package app.web;

import android.os.Build;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

// Bridge handlers on the WebView's session: getInsets (kind 0), popHistory (kind 1), getDeviceInfo (kind 2).
public final class SimpleJsHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    public final SessionState session;

    public final int kind;

    public Object data;

    public SimpleJsHandler(SessionState session, Continuation continuation, int kind) {
        super(3, continuation);
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object data, Object message, Object continuation) {
        SimpleJsHandler handler = new SimpleJsHandler(session, (Continuation) continuation, kind);
        handler.data = data;
        return handler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        switch (kind) {
            case 0: {
                // Returned as stored on the session, with no copy.
                return session.insets;
            }
            case 1: {
                // The page left one of its history entries: the last one goes, as a back press would take it.
                ArrayList pending = session.pending;
                // Popping an empty list removes nothing and returns 0; popping from 3 entries
                // returns 2.
                if (!pending.isEmpty()) {
                    pending.remove(CollectionsKt.getLastIndex(pending));
                }
                // Returns the remaining depth, the same count pushHistory returns.
                return pending.size();
            }
            default: {
                // widthPixels and heightPixels are physical pixels; density is the scale from dp,
                // for example 2.0 when 1 dp is 2 px.
                DisplayMetrics metrics = session.context.getResources().getDisplayMetrics();
                HashMap info = new HashMap();
                info.put("brand", Build.BRAND);
                info.put("model", Build.MODEL);
                info.put("manufacturer", Build.MANUFACTURER);
                info.put("osVersion", Build.VERSION.RELEASE);
                info.put("sdkInt", Build.VERSION.SDK_INT);
                info.put("screenWidth", metrics.widthPixels);
                info.put("screenHeight", metrics.heightPixels);
                info.put("density", metrics.density);
                // A BCP 47 tag such as en-US, built from the default locale at call time.
                info.put("language", Locale.getDefault().toLanguageTag());
                return info;
            }
        }
    }
}
