/*
 * Gson type token capturing Map<String, ? extends String>, so getType() keeps the generic
 * arguments.
 */
package app.web;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public final class StringMapType extends TypeToken<Map<String, ? extends String>> {
}
