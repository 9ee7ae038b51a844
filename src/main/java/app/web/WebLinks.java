/*
 * Builds the web base URL from a fixed host name plus an environment suffix computed once at class
 * load, and opens URLs through an Android view intent.
 */
package app.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class WebLinks {

    public static final Object EMPTY = null;

    public static final String envSuffix;

    static {
        String tag = "qa";

        // empty on prod, otherwise a dash followed by the environment's short name
        Map map = MapsKt.mapOf(new kotlin.Pair("dev", "dev"), new kotlin.Pair("qa", "test"), new kotlin.Pair("pre", "pre"));
        // Example: tag qa does not start with prod and maps to test, giving the suffix -test.
        envSuffix = StringsKt.startsWith(tag, "prod", false) ? "" : "-" + map.get(tag);
    }

    public static final String buildBaseUrl() {
        String suffix = envSuffix;
        if ("funwin2-in-test" == "web-in") {
            return "web-in" + suffix;
        }
        return "funwin2-in-test" + suffix;
    }

    public static final void openUrl(Context context, String url) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // A failure, such as no activity handling the view intent, is printed and swallowed,
            // so callers see no error.
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
