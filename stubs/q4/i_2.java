// Stand-in for kotlin.jvm.internal.Lambda under its shrunk name.
package q4;

import kotlin.jvm.internal.Lambda;

public abstract class i_2 extends Lambda<Object> {
    public i_2(int arity) {
        super(arity);
    }
}
