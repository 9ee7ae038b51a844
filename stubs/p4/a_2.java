// Stand-in for kotlin.jvm.functions.Function0 under its shrunk name: j is invoke.
package p4;

import kotlin.jvm.functions.Function0;

public interface a_2 extends Function0<Object> {
    Object j();

    @Override
    default Object invoke() {
        return j();
    }
}
