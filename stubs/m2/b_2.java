// Stand-in for datatransport's PersistedEvent under its shrunk name: a id, b context, c event.
package m2;

public final class b_2 {
    public final long a;

    public final f2.i_2 b;

    public final V3.M_2 c;

    public b_2(long id, f2.i_2 transportContext, V3.M_2 event) {
        this.a = id;
        this.b = transportContext;
        this.c = event;
    }
}
