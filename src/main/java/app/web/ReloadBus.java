/*
 * Publishes reload requests on a shared StateFlow that starts at null and holds only the latest
 * value; each post takes the next id from a counter starting at 1.
 */
package app.web;

import java.util.concurrent.atomic.AtomicLong;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class ReloadBus {
    public static final AtomicLong counter = new AtomicLong(1L);

    public static final MutableStateFlow flow = StateFlowKt.MutableStateFlow(null);

    public static final MutableStateFlow requests = flow;

    public static void post(String reason) {
        ReloadRequest request = new ReloadRequest(reason, counter.getAndIncrement());
        flow.setValue(request);
    }
}
