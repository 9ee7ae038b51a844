/*
 * Backs an immutable list with an object array. Only the first count slots belong to the list, and
 * they start at internal offset 0.
 */
package app.immutable;

import java.util.Objects;

import a.a_2;

public final class ObjectArrayList extends ImmutableArrayBase {

    @Override
    public final int internalOffset() {
        return 0;
    }

    @Override
    public final Object[] internalArray() {
        return elements;
    }

    @Override
    public final int internalEnd() {
        return count;
    }

    @Override
    public final Object get(int index) {
        a_2
                .c0(index, count);
        // A null slot inside the range throws NullPointerException instead of being returned.
        return Objects.requireNonNull(elements[index]);
    }

    @Override
    public final int size() {
        return count;
    }

    /**
     * Shared empty instance with count 0 over a zero-length array.
     */
    public static final ObjectArrayList EMPTY = new ObjectArrayList(0, new Object[0]);

    public final transient Object[] elements;
    public final transient int count;

    @Override
    public final int copyIntoArray(Object[] dest) {
        Object[] source = this.elements;
        // Copies only the first count slots into dest, which must hold at least that many, and
        // returns how many were written.
        System.arraycopy(source, 0, dest, 0, this.count);
        return this.count;
    }

    public ObjectArrayList(final int count, final Object[] elements) {
        super();
        this.elements = elements;
        this.count = count;
    }

}
