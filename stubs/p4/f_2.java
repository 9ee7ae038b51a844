// Stand-in for kotlin.jvm.functions.Function3 under its shrunk name (the bridge handlers' type).
package p4;

import kotlin.jvm.functions.Function3;

public interface f_2 extends Function3<Object, Object, Object, Object> {
}
