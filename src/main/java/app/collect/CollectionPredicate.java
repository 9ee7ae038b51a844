/*
 * Turns a collection into a one-argument Kotlin function chosen by mode. Modes 0 and 1 both answer
 * whether the argument is in the collection.
 */
package app.collect;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CollectionPredicate implements Function1 {
    public final int mode;
    public final Collection collection;

    public CollectionPredicate(int mode, Collection source) {
        this.mode = mode;
        this.collection = source;
    }

    @Override
    public final Object invoke(Object item) {
        switch (mode) {
            case 0 -> {
                return collection.contains(item);
            }
            case 1 -> {
                return collection.contains(item);
            }
            default -> {
                // Any other mode casts the argument to List, trims it in place to the collection's
                // elements, and returns whether it changed. An argument that is not a List throws
                // ClassCastException.
                return ((List) item).retainAll(collection);
            }
        }
    }
}
