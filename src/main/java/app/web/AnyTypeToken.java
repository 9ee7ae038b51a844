package app.web;

/**
 * Fixes Object in the class declaration so the type argument survives erasure.
 */
public final class AnyTypeToken extends H3.a_2<Object> {
}
