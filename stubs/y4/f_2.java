// Stand-in for kotlin.text.StringsKt (trimIndent) under its shrunk name.
package y4;

import kotlin.text.StringsKt;

public final class f_2 {
    public static String T(String text) {
        return StringsKt.trimIndent(text);
    }
}
