// Stand-in for an R8-merged class under its shrunk name: kind is the merge selector it is made with; as datatransport's
// TransportContext.Builder, m is setBackendName, o the priority, n the extras, b is build.
package C;

public final class n0_2 {
    public final int kind;

    public String backendName;

    public Object o;

    public Object n;

    public n0_2(int kind) {
        this.kind = kind;
    }

    public n0_2 m(String name) {
        if (name == null) {
            throw new NullPointerException("Null backendName");
        }
        backendName = name;
        return this;
    }

    public f2.i_2 b() {
        if (backendName == null || o == null) {
            throw new IllegalStateException("Missing required properties: backendName, priority");
        }
        return new f2.i_2(backendName, (byte[]) n, (c2.d_2) o);
    }
}
