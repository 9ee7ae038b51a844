/*
 * Immutable holder of the URL a web screen was opened on.
 */
package app.screen;

/** The web screen on show: the URL it was opened on. */
public final class ScreenInfo {

    public final String url;

    public ScreenInfo(String url) {
        this.url = url;
    }
}
