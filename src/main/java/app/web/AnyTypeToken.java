/*
 * Gson type token capturing Object, so its getType() yields the plain Object type.
 */
package app.web;

import com.google.gson.reflect.TypeToken;

public final class AnyTypeToken extends TypeToken<Object> {
}
