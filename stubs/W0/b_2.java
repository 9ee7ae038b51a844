// Stand-in for R8-merged statics: CharsKt.checkRadix and CoroutineContext.plus.
package W0;

import kotlin.coroutines.CoroutineContext;
import kotlin.text.CharsKt;

public final class b_2 {
    public static int o(int radix) {
        return CharsKt.checkRadix(radix);
    }

    public static CoroutineContext O(CoroutineContext first, CoroutineContext second) {
        return first.plus(second);
    }
}
