/*
 * Every method ends in TDAnalytics.track. The variants differ only in name, and the two without
 * properties send an empty JSONObject.
 */
package app.web;

import cn.thinkingdata.analytics.TDAnalytics;

import org.json.JSONObject;

// The app's analytics events under the names its callers use; each one is reported through ThinkingData.
public final class AnalyticsTracker {

    /**
     * Properties are passed on as given, with no copy and no defaults added.
     */
    public static void track(String event, JSONObject props) {
        TDAnalytics.track(event, props);
    }

    public static void trackDetailed(String event, JSONObject props) {
        track(event, props);
    }

    public static void logEventWithParams(String event, JSONObject props) {
        track(event, props);
    }

    public static void trackSimple(String event) {
        track(event, new JSONObject());
    }

    public static void logEvent(String event) {
        track(event, new JSONObject());
    }
}
