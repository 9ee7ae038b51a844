/*
 * Process-wide record of the current page URL with a change counter.
 */
package app.web;

/** The URL the page shows now; version moves with each update. */
public final class NavigationState {

    public static volatile String url = "";
    public static volatile int version;

    /**
     * synchronized keeps two updates from losing an increment; updating with the same URL twice
     * still moves version by 2.
     */
    public static synchronized void update(String newUrl) {
        url = newUrl;
        version++;
    }
}
