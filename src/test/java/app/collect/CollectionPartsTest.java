/*
 * Checks small collection types directly: ImmutableList over an ArrayImmutableList,
 * CollectionPredicate modes, CollectionStateCheck kinds over a SnapshotStateList held in a D0.n_2,
 * and LocaleKey equality, with List.of values as expected results.
 */
package app.collect;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.locale.Constants;
import app.locale.LocaleKey;
import app.state2.CollectionStateCheck;

public class CollectionPartsTest {

    @Test
    public void immutableListCopiesOnEveryChange() {
        ImmutableList empty = new ArrayImmutableList(new Object[0]);
        ImmutableList list = empty.appendAll(List.of("a", "b", "c"));
        assertEquals(List.of("a", "b", "c"), list);
        assertTrue(list.contains("b"));
        assertFalse(list.contains("z"));
        assertTrue(list.containsAll(List.of("c", "a")));
        assertFalse(list.containsAll(List.of("a", "z")));
        assertTrue(empty.containsAll(Set.of()));
        StringBuilder seen = new StringBuilder();
        for (Object element : list) {
            seen.append(element);
        }
        assertEquals("abc", seen.toString());
        List window = list.subList(1, 3);
        assertEquals(List.of("b", "c"), window);
        assertThrows(IndexOutOfBoundsException.class, () -> window.get(2));
        // subList(1, 3) has size 2, so its get(2) throws, and subList(2, 4) runs past size 3 and
        // throws too.
        assertThrows(IndexOutOfBoundsException.class, () -> list.subList(2, 4));
    }

    @Test
    public void predicateModesTestMembershipOrRetain() {
        ImmutableList list = new ArrayImmutableList(new Object[] {"a", "b", "c", "b"});
        // Mode 0 used in filter drops the set's members: a, b, c, b becomes a, c with both b
        // entries gone.
        assertEquals(List.of("a", "c"), list.filter(new CollectionPredicate(0, Set.of("b"))));
        assertEquals(true, new CollectionPredicate(1, Set.of("b")).invoke("b"));
        List builder = list.builder();
        // Mode 2 applied to a builder of a, b, c, b returns true and leaves b, c, b, keeping only
        // members of the set, in order.
        assertEquals(true, new CollectionPredicate(2, Set.of("b", "c")).invoke(builder));
        assertEquals(List.of("b", "c", "b"), builder);
    }

    @Test
    public void collectionStateCheckKinds() {
        D0.n_2 holder = new D0.n_2();
        SnapshotStateList items = new SnapshotStateList();
        holder.m = items;
        // On an empty list kind 1 gives true and kind 2 gives null; with first and last added,
        // kinds 0, 2, 3 and 4 give true, last, first and the size 2.
        assertEquals(true, new CollectionStateCheck(holder, 1).invoke());
        assertNull(new CollectionStateCheck(holder, 2).invoke());
        items.addAll(List.of("first", "last"));
        assertEquals(true, new CollectionStateCheck(holder, 0).invoke());
        assertEquals("last", new CollectionStateCheck(holder, 2).invoke());
        assertEquals("first", new CollectionStateCheck(holder, 3).invoke());
        assertEquals(2, new CollectionStateCheck(holder, 4).invoke());
    }

    @Test
    public void localeKeysCompareByLanguageTag() {
        LocaleKey key = new LocaleKey(Locale.forLanguageTag("pt-BR"));
        // pt-BR from a tag and from Locale.of compare equal with equal hashes, while pt-PT does
        // not.
        assertEquals(key, new LocaleKey(Locale.of("pt", "BR")));
        assertEquals(key.hashCode(), new LocaleKey(Locale.of("pt", "BR")).hashCode());
        assertNotEquals(key, new LocaleKey(Locale.forLanguageTag("pt-PT")));
        assertEquals("pt-BR", key.toString());
        assertEquals(1, Constants.sharedValue.kind);
    }
}
