/*
 * Immutable holder of one route string, which UrlHelper.routeUrl reads.
 */
package app.route;

/** An in-app route: a path on the active domain, or an absolute URL. */
public final class RouteInfo {

    public final String route;

    public RouteInfo(String route) {
        this.route = route;
    }
}
