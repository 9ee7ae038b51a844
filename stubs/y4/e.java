// Stand-in for kotlin.text.StringsKt (StringsKt__StringsKt part) under its shrunk name.
package y4;

import java.util.List;

import kotlin.text.StringsKt;

public final class e {
    public static boolean c0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** indexOf$default(char): mask 6 leaves startIndex and ignoreCase at their defaults. */
    public static int j0(CharSequence text, char c, int startIndex, int mask) {
        return StringsKt.indexOf(text, c, (mask & 2) != 0 ? 0 : startIndex, false);
    }

    /** indexOf$default(String): mask 6 leaves startIndex and ignoreCase at their defaults. */
    public static int k0(CharSequence text, String other, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(text, other, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    public static String y0(int endIndex, String text) {
        return text.substring(0, endIndex);
    }

    public static List v0(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static boolean m0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static String B0(String text, char... chars) {
        return StringsKt.trimStart(text, chars);
    }
}
