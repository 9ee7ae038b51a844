// Stand-in for kotlin.jvm.functions.Function1 under its shrunk name: g is invoke.
package p4;

import kotlin.jvm.functions.Function1;

public interface c_2 extends Function1<Object, Object> {
    Object g(Object value);

    @Override
    default Object invoke(Object value) {
        return g(value);
    }
}
