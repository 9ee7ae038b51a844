// Stand-in for a persistent-list library's read-only SubList window under its shrunk name.
package I;

import java.util.AbstractList;
import java.util.List;
import java.util.Objects;

/**
 * Unlike the library's SubList, this window is no ImmutableList.
 */
public final class a_2 extends AbstractList {
    public final List source;
    public final int fromIndex;
    public final int size;

    public a_2(app.collect.ImmutableList source, int fromIndex, int toIndex) {
        Objects.checkFromToIndex(fromIndex, toIndex, source.size());
        this.source = source;
        this.fromIndex = fromIndex;
        this.size = toIndex - fromIndex;
    }

    @Override
    public Object get(int index) {
        return source.get(fromIndex + Objects.checkIndex(index, size));
    }

    @Override
    public int size() {
        return size;
    }
}
