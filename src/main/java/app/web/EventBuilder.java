/*
 * Holds per-load trace state for white-screen checks, and record turns each check into a
 * white_screen_check event. traceId, viewStartMillis and job are public and never set within this
 * class. Each event starts from propertiesProvider's object, and the check's fields are added to
 * it. reset cancels the watchdog and forgets it.
 */
package app.web;

import android.util.Log;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import kotlinx.coroutines.Job;

import java.util.concurrent.CancellationException;

/**
 * Page trace reporter of one web screen: the trace id of the current load, the start of the shown loading page,
 * the white-screen watchdog job (cancelled on reset) and the events it sends.
 */
public final class EventBuilder {

    private static final String TAG = "WhiteScreenTracker";

    /** Reads the page state; WebScreenModel.isPageReady parses the answer. */
    public static final String PAGE_STATE_SCRIPT = "(function(){var b=document.body;return JSON.stringify({href:location.href,"
            + "readyState:document.readyState,bodyChildren:b?b.children.length:0,title:document.title});})()";

    /** How long a load may stay without commit or finish before the watchdog checks the page. */
    public static final long WATCHDOG_DELAY_MS = 8000L;

    public Object scope;
    // The common trace properties of each event.
    public Function0 propertiesProvider;
    // The white-screen check run by the watchdog for a URL.
    public Function1 extraProvider;
    public String traceId;
    public Job job;
    public Long viewStartMillis;

    public static void send(String event, JSONObject properties) {
        AnalyticsTracker.track(event, properties);
    }

    public JSONObject newEvent() {
        // A missing provider, or one that returns anything other than a JSONObject, yields an
        // empty event.
        Object properties = propertiesProvider != null ? propertiesProvider.invoke() : null;
        return properties instanceof JSONObject ? (JSONObject) properties : new JSONObject();
    }

    /** Cancels the running watchdog, so a finished, failed or restarted load is not checked again. */
    public void reset() {
        // Read once into a local, so the null check and the cancel act on the same job.
        Job running = job;
        if (running != null) {
            // A null cause cancels with the default CancellationException.
            running.cancel((CancellationException) null);
        }
        job = null;
    }

    /** Records a page-state check: what was seen and which action follows. */
    public void record(String url, String result, String detail, String action) {
        try {
            Log.i(TAG, "check url=" + url + " result=" + result + " action=" + action + " detail=" + detail);
            JSONObject event = newEvent();
            // org.json drops a key whose value is null, so an unset traceId leaves trace_id out of
            // the event.
            event.put("trace_id", traceId);
            event.put("url", url);
            event.put("result", result);
            event.put("js_state", detail);
            event.put("action", action);
            send("white_screen_check", event);
        } catch (Throwable thrown) {
            // JSONException from put is checked; it and any other Throwable leave unchanged.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
