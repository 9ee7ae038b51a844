/*
 * Checks ObjectArrayList and the views built on it: a count-limited read of a shared array, offset
 * sublists, a reversed view and a read-only ListIterator, all compared against List.of values.
 */
package app.immutable;

import static org.junit.Assert.*;

import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import org.junit.Test;

public class ImmutableArrayListsTest {
    private static final Object[] LETTERS = {"a", "b", "c", "d", "e", "x"};

    @Test
    public void objectArrayListReadsOnlyItsCountAndRejectsNullSlots() {
        ObjectArrayList list = new ObjectArrayList(5, LETTERS);
        assertEquals("e", list.get(4));
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(5));
        // A null slot inside the count makes get throw NullPointerException rather than return
        // null.
        assertThrows(NullPointerException.class, () -> new ObjectArrayList(2, new Object[] {"a", null}).get(1));
        assertArrayEquals(new Object[] {"a", "b", "c", "d", "e"}, list.toArray());
    }

    @Test
    public void subListsShiftByTheirOffsetsIntoOneArray() {
        ImmutableArrayBase window = new ObjectArrayList(5, LETTERS).subList(1, 4);
        assertEquals(List.of("b", "c", "d"), window);
        assertThrows(IndexOutOfBoundsException.class, () -> window.get(3));
        assertThrows(IndexOutOfBoundsException.class, () -> window.subList(2, 4));
        ImmutableArrayBase nested = window.subList(1, 3);
        assertEquals(List.of("c", "d"), nested);
        // A sublist of a sublist still points at LETTERS. window starts at offset 1 and nested
        // adds 1 more, so its range is 2 to 4 in the shared array.
        assertSame(LETTERS, nested.internalArray());
        assertEquals(2, nested.internalOffset());
        assertEquals(4, nested.internalEnd());
    }

    @Test
    public void reversedListMirrorsIndexesAndRanges() {
        ImmutableArrayBase list = new ObjectArrayList(5, new Object[] {"a", "b", "a", "c", "d"});
        ImmutableArrayBase reversed = list.reverse();
        assertEquals(List.of("d", "c", "a", "b", "a"), reversed);
        // In the reversed view, indexOf finds the a at reversed position 2 and lastIndexOf the one
        // at 4, the mirror of original positions 2 and 0 in a list of five.
        assertEquals(2, reversed.indexOf("a"));
        assertEquals(4, reversed.lastIndexOf("a"));
        assertEquals(List.of("c", "a", "b"), reversed.subList(1, 4));
        assertThrows(IndexOutOfBoundsException.class, () -> reversed.get(5));
        assertSame(list, reversed.reverse());
    }

    @Test
    public void listIteratorWalksBothWaysAndIsReadOnly() {
        // Starting at index 1 over a count of 3, the iterator yields b and c, then previous walks
        // back c, b, a.
        ListIterator it = new ObjectArrayList(3, LETTERS).listIterator(1);
        assertEquals("b", it.next());
        assertEquals("c", it.next());
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::next);
        assertEquals("c", it.previous());
        it.previous();
        assertEquals("a", it.previous());
        assertThrows(NoSuchElementException.class, it::previous);
        assertThrows(UnsupportedOperationException.class, () -> it.set("z"));
        assertThrows(UnsupportedOperationException.class, () -> it.add("z"));
        assertThrows(UnsupportedOperationException.class, it::remove);
        IndexOutOfBoundsException e = assertThrows(IndexOutOfBoundsException.class,
                () -> new ObjectArrayList(3, LETTERS).listIterator(4));
        // Index 4 past size 3 fails with this exact message.
        assertEquals("index (4) must not be greater than size (3)", e.getMessage());
    }
}
