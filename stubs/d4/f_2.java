// Stand-in for kotlin.collections.AbstractList under its shrunk name (the int is R8's merge selector).
package d4;

import java.util.AbstractList;

public abstract class f_2 extends AbstractList {
    public f_2(int kind) {
    }
}
