// Stand-in for a shrunk name R8 gave to several library classes: a holder whose plain Object fields its users fill.
package D0;

public final class n_2 {
    public Object l;
    public Object m;
    public Object n;
    public Object o;
    public Object p;
    public Object c;
}
