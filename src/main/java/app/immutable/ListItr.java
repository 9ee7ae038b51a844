/*
 * Walks an ImmutableArrayBase in both directions with a cursor that sits between elements. next
 * reads at the cursor and then advances; previous steps back and then reads. The size is captured
 * when the iterator is built, and add and set always throw.
 */
package app.immutable;

import java.util.ListIterator;
import java.util.NoSuchElementException;

import a.a_2;

public final class ListItr extends IndexedIteratorBase implements ListIterator {
    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final Object next() {
        // With the cursor equal to size, this throws NoSuchElementException. For size 3 and cursor
        // 2, it returns element 2 and leaves the cursor at 3.
        if (hasNext()) {
            int i = this.cursor;
            this.cursor = i + 1;
            return elementAt(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final Object previous() {
        // The cursor drops by one before the read, so calling next and then previous returns the
        // same element.
        if (hasPrevious()) {
            int i = this.cursor - 1;
            this.cursor = i;
            return elementAt(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        return this.cursor - 1;
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }

    public final Object elementAt(int i) {
        return list.get(i);
    }

    public final int size;

    public final ImmutableArrayBase list;

    public int cursor;

    public ListItr(final ImmutableArrayBase list, final int index) {
        super(0);
        int size = list.size();
        // The start index may equal size, which places the iterator after the last element.
        // Anything outside 0..size throws IndexOutOfBoundsException.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(
                    a_2
                            .e0(index, "index", size));
        } else {
            this.size = size;
            this.cursor = index;
            this.list = list;
        }
    }
}
