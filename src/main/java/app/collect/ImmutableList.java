/*
 * Defines a read-only list whose changes come back as new lists. Subclasses supply a builder and
 * the insert, append, remove, set and filter operations. This base derives membership and
 * iteration from indexOf and listIterator(int). The write methods inherited from AbstractList are
 * not overridden here, so they keep throwing UnsupportedOperationException.
 */
package app.collect;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class ImmutableList extends AbstractList implements List, Collection, KMappedMarker {

    // ── Required abstract ──

    public abstract ImmutableListBuilder builder();

    public abstract ImmutableList plusAt(int index, Object element);

    public abstract ImmutableList plus(Object element);

    /**
     * Adds every element through the builder that builder() returns and hands back whatever
     * build() produces. It is not final, so a subclass can replace it.
     */
    public ImmutableList appendAll(Collection elements) {
        ImmutableListBuilder builder = builder();
        builder.addAll(elements);
        return builder.build();
    }

    public abstract ImmutableList filter(CollectionPredicate collectionPredicate);

    public abstract ImmutableList removeAt(int index);

    public abstract ImmutableList setAt(int index, Object value);

    @Override
    public final boolean contains(Object element) {
        // Membership uses whatever equality the subclass's indexOf uses; -1 means absent.
        return indexOf(element) != -1;
    }

    @Override
    public final boolean containsAll(Collection elements) {
        // An empty argument returns true at once. Otherwise elements are checked in turn, and the
        // first miss returns false.
        if (elements instanceof Collection && ((Collection) elements).isEmpty()) {
            return true;
        }
        for (Object element : elements) {
            if (!contains(element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Iterator iterator() {
        // Both iterators start at position 0 through the subclass's listIterator(int).
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        return new I.a_2(this, fromIndex, toIndex);
    }

    public ImmutableList() {
    }
}
