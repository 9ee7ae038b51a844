/*
 * Presents another ImmutableArrayBase in reverse order without copying. Each index is mirrored as
 * size - 1 - i before the call reaches the original, and reverse hands the original back.
 */
package app.immutable;

import a.a_2;

public final class ReversedList extends ImmutableArrayBase {
    @Override
    public final ImmutableArrayBase reverse() {
        return original;
    }

    @Override
    public final boolean contains(Object object) {
        return original.contains(object);
    }

    @Override
    public final int indexOf(Object object) {
        // The first match in reversed order is the last match in the original. For size 5 with a
        // last match at 3, this returns 1.
        int lastIndexOf = original.lastIndexOf(object);
        if (lastIndexOf >= 0) {
            return original.size() - 1 - lastIndexOf;
        } else {
            return -1;
        }
    }

    @Override
    public final int lastIndexOf(Object object) {
        int indexOf = original.indexOf(object);
        if (indexOf >= 0) {
            return original.size() - 1 - indexOf;
        } else {
            return -1;
        }
    }

    @Override
    public final Object get(int i) {
        ImmutableArrayBase immutableArrayBase = original;
        a_2
                .c0(i, immutableArrayBase
                                .size());
        // For size 5, index 0 reads original index 4, and index 4 reads original index 0.
        return immutableArrayBase.get(immutableArrayBase.size() - 1 - i);
    }

    @Override
    public final int size() {
        return original.size();
    }

    @Override
    public final ImmutableArrayBase subList(int start, int end) {
        ImmutableArrayBase immutableArrayBase = original;
        a_2
                .d0
                        (start, end, immutableArrayBase
                                .size());
        // Mirrors the range and then reverses the result. With size 10, subList(2, 5) takes
        // original 5..8; reversed, that gives original elements 7, 6, 5, which are reversed
        // positions 2, 3, 4.
        return immutableArrayBase.subList(immutableArrayBase.size() - end, immutableArrayBase.size() - start).reverse();
    }

    public ReversedList(final ImmutableArrayBase original) {
        this.original = original;
    }

    public final transient ImmutableArrayBase original;
}
