// Stand-in for datatransport's TransportContext under its shrunk name: a backend name, b extras, c priority;
// a() is builder().
package f2;

public final class i_2 {
    public final String a;

    public final byte[] b;

    public final c2.d_2 c;

    public i_2(String backendName, byte[] extras, c2.d_2 priority) {
        this.a = backendName;
        this.b = extras;
        this.c = priority;
    }

    public static C.n0_2 a() {
        C.n0_2 builder = new C.n0_2(0);
        builder.o = c2.d_2.DEFAULT;
        return builder;
    }
}
