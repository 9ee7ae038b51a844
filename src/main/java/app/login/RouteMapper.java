/*
 * Form-encodes the URL, so for example "a b/c" becomes "a+b%2Fc" inside the route.
 */
package app.login;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Maps a page URL to the in-app route that shows it: the home screen with the URL as its url parameter. */
public final class RouteMapper {

    public String toRoute(String url) {
        return "/home?url=" + URLEncoder.encode(url, StandardCharsets.UTF_8);
    }
}
