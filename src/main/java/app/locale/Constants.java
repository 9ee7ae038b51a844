/*
 * Holds one shared static n0_2 instance, built once with argument 1.
 */
package app.locale;

import C.n0_2;

public abstract class Constants {
    public static final n0_2 sharedValue = new n0_2(1);
}
