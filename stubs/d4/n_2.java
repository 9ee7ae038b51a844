// Stand-in for kotlin.collections.CollectionsKt under its shrunk name.
package d4;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class n_2 {
    public static List A0(Iterable iterable) {
        return CollectionsKt.toMutableList(iterable);
    }

    /** joinToString$default: a set bit in mask takes the default of prefix (2), postfix (4) or transform (32). */
    public static String q0(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int mask) {
        return CollectionsKt.joinToString(iterable, separator,
                (mask & 2) != 0 ? "" : prefix, (mask & 4) != 0 ? "" : postfix, -1, "...",
                (mask & 32) != 0 ? null : (Function1) transform);
    }

    public static Object z0(List list) {
        return CollectionsKt.lastOrNull(list);
    }

    public static Object s0(List list) {
        return CollectionsKt.firstOrNull(list);
    }
}
