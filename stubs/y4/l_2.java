// Stand-in for kotlin.text.StringsKt (StringsJVMKt and StringNumberConversions parts) under its shrunk name.
package y4;

import kotlin.text.StringsKt;

public final class l_2 {
    public static Long b0(String text) {
        return StringsKt.toLongOrNull(text);
    }

    public static boolean V(String text, String suffix) {
        return StringsKt.endsWith(text, suffix, false);
    }

    public static String X(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    public static boolean Z(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
