// Stand-in for the element iterator of androidx.collection's ArraySet under its shrunk name.
package j;

import java.util.Iterator;

public final class a_2 implements Iterator {
    public final Iterator elements;

    public a_2(f_2 set) {
        this.elements = set.iterator();
    }

    @Override
    public boolean hasNext() {
        return elements.hasNext();
    }

    @Override
    public Object next() {
        return elements.next();
    }
}
