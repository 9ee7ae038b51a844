/*
 * Gson TypeToken subclass that captures the Map<String, ? extends String> type.
 */
package app.login;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public final class StringMapTypeToken extends TypeToken<Map<String, ? extends String>> {
}
