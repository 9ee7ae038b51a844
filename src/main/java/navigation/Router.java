/*
 * A plain list of route strings: navigate appends, goBack removes the last, and nothing checks for
 * duplicates.
 */
package navigation;

import java.util.ArrayList;

/** The app's in-app route stack: the last route is the one shown. */
public final class Router {

    public final ArrayList<String> routes = new ArrayList<>();

    public Router(String startRoute) {
        routes.add(startRoute);
    }

    public void navigate(String route) {
        routes.add(route);
    }

    public boolean canGoBack() {
        return routes.size() > 1;
    }

    /** Drops the shown route; the start route stays. */
    public boolean goBack() {
        // When only the start route is left, it returns false and changes nothing.
        if (!canGoBack()) {
            return false;
        }
        routes.remove(routes.size() - 1);
        return true;
    }
}
