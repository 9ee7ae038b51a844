// Stand-in for an R8 multi-field holder (here: the offline route's handlers, directory, asset prefix and assets).
package D0;

public final class n_2 {
    public Object l;
    public Object m;
    public Object n;
    public Object o;
    public Object p;
    public Object c;
}
