// Stand-in for kotlin.collections.SetsKt under its shrunk name.
package s4;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class a_2 {
    public static Set D(Object element) {
        return SetsKt.setOf(element);
    }
}
