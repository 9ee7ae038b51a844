// Stand-in for kotlin.collections.CollectionsKt under a readable name.
package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CollectionUtils {
    public static List toList(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }
}
