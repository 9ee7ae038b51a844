// Stand-in for kotlin.collections.MapsKt under its shrunk name.
package d4;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class y_2 {
    public static Map O(Pair... pairs) {
        return MapsKt.mapOf(pairs);
    }
}
