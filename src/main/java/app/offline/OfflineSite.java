/*
 * Describes one host served offline and builds all its routing in the constructor, so only
 * reported changes afterwards. dir, assetPrefix and assets go into a D0.n_2, together with two
 * M1.b_2 objects: one made from the directory alone and one from the asset manager alone. host,
 * pathPrefix and that holder are then wrapped in one M1.c_2, which becomes the only entry of
 * routeList.
 */
package app.offline;

import android.content.res.AssetManager;

import java.io.File;
import java.util.ArrayList;

/** One host served offline: its route (path prefix, files in dir, then assets under assetPrefix). */
public final class OfflineSite {

    public final String host;
    public final File dir;
    public final RouteList routeList;
    // Set once the site's first .html request has been reported.
    public boolean reported;

    public OfflineSite(String host, String pathPrefix, File dir, AssetManager assets, String assetPrefix) {
        this.host = host;
        this.dir = dir;
        D0.n_2 handlers = new D0.n_2();
        handlers.l = new M1.b_2(dir, null);
        handlers.m = dir;
        handlers.n = assetPrefix;
        handlers.o = assets;
        handlers.p = new M1.b_2(null, assets);
        this.routeList = new RouteList();
        this.routeList.b.add(new M1.c_2(host, pathPrefix, handlers));
    }

    /** The matchers tried in order, as the asset loader keeps them. */
    public static final class RouteList {
        /**
         * A raw list that keeps insertion order; a new site always starts with exactly one entry.
         */
        public final ArrayList b = new ArrayList();
    }
}
