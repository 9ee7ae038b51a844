package app.login;

import java.util.Map;

/**
 * This empty subclass keeps Map<String, ? extends String> readable as the generic superclass
 * argument.
 */
public final class StringMapTypeToken extends H3.a_2<Map<String, ? extends String>> {
}
