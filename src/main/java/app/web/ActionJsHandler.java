/*
 * Runs one side-effect bridge action chosen by kind, with the page's payload in data. Each invoke
 * makes a new handler that carries the session, kind and payload, then runs its body at once;
 * nothing suspends. It returns the new history depth for pushHistory, the parsed JSON for
 * readAssetJson and null for the rest. Checked IOExceptions from asset reads or URL encoding leave
 * unchanged through sneakyThrow.
 */
package app.web;

import android.content.Intent;

import cn.thinkingdata.analytics.TDAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

// Bridge handlers with side effects: share (kind 0), openUrlInBrowser (1), openUrlInWebView (2), pushHistory (3),
// loginSuccess (4), readAssetJson (5), reportRiskCollect (6). The page's data is an object whose keys each kind reads.
public final class ActionJsHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    public final SessionState session;

    public final int kind;

    public Object data;

    public ActionJsHandler(SessionState session, Continuation continuation, int kind) {
        super(3, continuation);
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object data, Object message, Object continuation) {
        ActionJsHandler handler = new ActionJsHandler(session, (Continuation) continuation, kind);
        handler.data = data;
        return handler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // A payload that is not a Map leaves args null.
        Map args = data instanceof Map ? (Map) data : null;
        try {
            switch (kind) {
                case 0: {
                    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, (String) args.get("text"));
                    Intent chooser = Intent.createChooser(send, (String) args.get("title"));
                    // Lets startActivity work from a context that is not an activity.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    session.context.startActivity(chooser);
                    return null;
                }
                case 1: {
                    WebLinks.openUrl(session.context, (String) args.get("url"));
                    return null;
                }
                case 2: {
                    // The same route the page client opens for a link to another page.
                    session.navigator.navigate("/home?url=" + URLEncoder.encode((String) args.get("url"), "UTF-8"), false);
                    return null;
                }
                case 3: {
                    // One entry per page history step; back press takes the last one and tells the page.
                    session.pending.add(data);
                    // pending is shared with popHistory in SimpleJsHandler; from empty, one push
                    // returns 1 and a second returns 2.
                    return session.pending.size();
                }
                case 5: {
                    // try-with-resources closes the asset stream even when parsing throws.
                    try (InputStream in = session.context.getAssets().open((String) args.get("path"))) {
                        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        // The file is read whole as UTF-8 and parsed with the bridge's Gson into
                        // the AnyTypeToken type, so the page gets the content as data rather than
                        // text.
                        return session.bridge.gson.fromJson(text, new AnyTypeToken().getType());
                    }
                }
                case 4: {
                    // The page's login: its token saved as the session's, the user logged in and no guest.
                    app.data.SessionState.INSTANCE.saveAccessToken((String) args.get("accessToken"));
                    app.data.SessionState.INSTANCE.setCachedLogout(Boolean.FALSE);
                    // The logged-out flag is cleared twice: in SessionState's cache and in the
                    // persisted store under UserStore_isLogout.
                    app.storage.StoresKt.getStore().getPrefs().edit().putBoolean("UserStore_isLogout", false).apply();
                    app.data.SessionState.INSTANCE.setLoginType(app.data.LoginType.NonGuest);
                    // The analytics user is tied to uid only when the page sends one.
                    if (args.get("uid") != null) {
                        TDAnalytics.login((String) args.get("uid"));
                    }
                    return null;
                }
                default: {
                    // Kind 6 and every unlisted kind land here; the payload map becomes the
                    // event's properties.
                    AnalyticsTracker.track("risk_collect", new JSONObject(args));
                    return null;
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The cast to T is erased, so the checked exception leaves as itself; the RuntimeException
     * return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
