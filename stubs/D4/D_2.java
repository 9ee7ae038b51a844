// Stand-in for kotlinx.coroutines.flow.StateFlowKt under its shrunk name: b is MutableStateFlow(value).
package D4;

import kotlinx.coroutines.flow.StateFlowKt;

public final class D_2 {
    public static M_2 b(Object initial) {
        return new M_2(StateFlowKt.MutableStateFlow(initial));
    }
}
