// Stand-in for datatransport's Uploader under its shrunk name: c is the event store, i the client health metrics store.
package l2;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;

public final class i_2 {
    public final Object c;

    public final ClientHealthMetricsStore i;

    public i_2(Object eventStore, ClientHealthMetricsStore clientHealthMetricsStore) {
        this.c = eventStore;
        this.i = clientHealthMetricsStore;
    }
}
