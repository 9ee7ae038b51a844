package app.web;

import java.util.concurrent.atomic.AtomicLong;

public abstract class ReloadBus {
    /**
     * Starts at 1 and increments per post, so repeated reasons still give unequal requests.
     */
    public static final AtomicLong counter = new AtomicLong(1L);

    public static final D4.M_2 flow = D4.D_2.b(null);

    public static final D4.M_2 requests = flow;

    public static void post(String reason) {
        ReloadRequest request = new ReloadRequest(reason, counter.getAndIncrement());
        flow.l(null, request);
    }
}
