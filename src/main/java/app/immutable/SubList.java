/*
 * Views a range of another ImmutableArrayBase through an offset and a length. Reads are forwarded
 * to the source at index plus offset, and the view shares the source's backing array.
 */
package app.immutable;

import a.a_2;

public final class SubList extends ImmutableArrayBase {

    @Override
    public final Object[] internalArray() {
        return source.internalArray();
    }

    @Override
    public final int internalOffset() {
        return source.internalOffset() + this.offset;
    }

    @Override
    public final int internalEnd() {
        // Internal bounds are shifted by the source's own offset. With source offset 3, offset 2
        // and length 4, the range in the shared array runs from 5 up to 9.
        return this.offset + this.length + source.internalOffset();
    }

    @Override
    public final Object get(int index) {
        a_2
                .c0(index, this.length);
        return source.get(index + this.offset);
    }

    @Override
    public final ImmutableArrayBase subList(int start, int end) {
        a_2
                .d0
                        (start, end, this.length);
        ImmutableArrayBase immutableArrayBase = source;
        int i = this.offset;
        // Shifts the range into source coordinates and lets the source build the result, so the
        // new view is taken from the source rather than from this view.
        return immutableArrayBase
                .subList(start + i, end + i);
    }

    @Override
    public final int size() {
        return length;
    }

    public final ImmutableArrayBase source;
    public final transient int offset;
    public final transient int length;

    public SubList(final ImmutableArrayBase source, final int offset, final int length) {
        super();
        this.source = source;
        this.offset = offset;
        this.length = length;
    }
}
