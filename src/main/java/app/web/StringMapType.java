package app.web;

import java.util.Map;

/**
 * Fixes Map<String, ? extends String> in the class declaration so the type argument survives
 * erasure.
 */
public final class StringMapType extends H3.a_2<Map<String, ? extends String>> {
}
