/*
 * Resolves a route against DomainManager.activeDomain, which is read again at every call.
 */
package app.routing;

import app.domain.DomainManager;
import app.route.RouteInfo;

/** Turns a route into the absolute URL the web screen loads, on the active domain. */
public final class UrlHelper {

    public static String routeUrl(RouteInfo routeInfo) {
        String route = routeInfo.route;
        if (route.startsWith("http://") || route.startsWith("https://")) {
            return route;
        }
        return "https://" + DomainManager.activeDomain + (route.startsWith("/") ? route : "/" + route);
    }
}
