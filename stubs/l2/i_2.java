// Stand-in for datatransport's Uploader under its shrunk name: c is the event store, i the client health metrics store.
package l2;

public final class i_2 {
    public final Object c;

    public final m2.c_2 i;

    public i_2(Object eventStore, m2.c_2 clientHealthMetricsStore) {
        this.c = eventStore;
        this.i = clientHealthMetricsStore;
    }
}
