// Stand-in for kotlinx.coroutines.flow.ReadonlyStateFlow (asStateFlow) under its shrunk name.
package D4;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class y_2 implements StateFlow<Object> {
    public final M_2 flow;

    public y_2(M_2 flow, A4.l0_2 job) {
        this.flow = flow;
    }

    @Override
    public Object getValue() {
        return flow.getValue();
    }

    @Override
    public List<Object> getReplayCache() {
        return flow.getReplayCache();
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        return flow.collect(collector, continuation);
    }
}
