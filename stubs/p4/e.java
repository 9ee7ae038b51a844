// Stand-in for kotlin.jvm.functions.Function2 under its shrunk name: e is invoke.
package p4;

import kotlin.jvm.functions.Function2;

public interface e extends Function2<Object, Object, Object> {
    Object e(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return e(first, second);
    }
}
