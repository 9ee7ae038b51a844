/*
 * Builds views and copies for a read-only list. subList and reverse return views over this list,
 * not copies. toArray sizes a new array to size() and fills it through copyIntoArray.
 */
package app.immutable;

import java.util.AbstractList;
import java.util.ListIterator;

import a.a_2;

/**
 * Read-only random-access list. Subclasses give get and size; windows, the reversed view, the
 * read-only iterator and array copies are built on those two.
 */
public abstract class ImmutableArrayBase extends AbstractList {

    public ImmutableArrayBase() {
    }

    @Override
    public ImmutableArrayBase subList(int start, int end) {
        a_2.d0(start, end, size());
        // The view takes an offset and a length: subList(2, 5) gives offset 2 and length 3.
        return new SubList(this, start, end - start);
    }

    public ImmutableArrayBase reverse() {
        return new ReversedList(this);
    }

    /**
     * The backing array, or null for a view that has none of its own.
     */
    public Object[] internalArray() {
        return null;
    }

    public int internalOffset() {
        // The base has no array, so it has no offset or end to give and throws.
        throw new UnsupportedOperationException();
    }

    public int internalEnd() {
        throw new UnsupportedOperationException();
    }

    /**
     * Copies the elements in order to the start of dest and returns how many were copied.
     */
    public int copyIntoArray(Object[] dest) {
        // dest must hold at least size() elements, or the loop throws
        // ArrayIndexOutOfBoundsException partway through.
        int size = size();
        for (int i = 0; i < size; i++) {
            dest[i] = get(i);
        }
        return size;
    }

    @Override
    public Object[] toArray() {
        Object[] result = new Object[size()];
        copyIntoArray(result);
        return result;
    }

    @Override
    public ListIterator listIterator(int index) {
        return new ListItr(this, index);
    }
}
