/*
 * Lets callers open a screen by route string without depending on the navigation implementation.
 */
package app.navigation;

/**
 * Opens an app route, such as "/home?url=..." for a page in a new web screen; the flag is true when the route
 * replaces the current screen.
 */
public interface AppNavigator {
    void navigate(String route, boolean flag);
}
