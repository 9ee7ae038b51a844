// Stand-in for androidx.collection's ArraySet under its shrunk name: a plain hash set.
package j;

import java.util.HashSet;

public final class f_2 extends HashSet {
    public f_2(int capacity) {
        super(capacity);
    }
}
