/*
 * Reads the offline site list from assets on each load call into a concurrent map keyed by host.
 * It also keeps the application for later file and asset access. Each site gets an
 * internal-storage folder and an asset folder; the folder is only named here, not created.
 */
package app.offline;

import android.util.Log;

import com.openvision.come.BaseApplication;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The sites served offline, by host, as listed in assets/offline_sites.json. A site's files are looked for in
 * internal storage (files/offline/<host>/) first, then in its assets folder.
 */
public final class OfflineCache {

    public static final String SETTINGS = "offline_sites.json";

    public static BaseApplication app;
    public static final Map<String, OfflineSite> sites = new ConcurrentHashMap<>();

    public static void load(BaseApplication application) {
        app = application;
        // Clearing first drops sites that left the list on a reload; readers meanwhile may see an
        // empty or partial map.
        sites.clear();
        try (InputStream in = application.getAssets().open(SETTINGS)) {
            JSONArray list = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                String host = entry.getString("host");
                File dir = new File(application.getFilesDir(), "offline/" + host);
                // host and assets are required, and path defaults to "/". Any failure ends the
                // loop: if the third entry lacks assets, the first two sites stay and the rest are
                // skipped.
                sites.put(host, new OfflineSite(host, entry.optString("path", "/"), dir, application.getAssets(), entry.getString("assets")));
            }
        } catch (Exception e) {
            Log.w("Offline", "no offline sites: " + e);
        }
        Log.i("Offline", "sites=" + sites.keySet());
    }
}
