// Stand-in for an R8-merged holder class under its shrunk name: plain Object fields its users fill.
package D0;

public final class n_2 {
    public Object l;
    public Object m;
    public Object n;
    public Object o;
    public Object p;
    public Object c;
}
