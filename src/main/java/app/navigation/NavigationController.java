/*
 * Wraps the Router for back handling; goBack returns exactly what Router.goBack returns.
 */
package app.navigation;

import navigation.Router;

/** What back press asks: whether the in-app routes can go back, and going back. */
public final class NavigationController {

    public final Router navigator;

    public NavigationController(Router navigator) {
        this.navigator = navigator;
    }

    public boolean goBack() {
        return navigator.goBack();
    }
}
