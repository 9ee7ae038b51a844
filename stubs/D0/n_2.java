// Stand-in for a shrunk name R8 gave to several library classes: a holder whose plain Object fields its users fill,
// and Firebase's ComponentContainer, whose a is get over the instances registered in components.
package D0;

import java.util.HashMap;

public final class n_2 {
    public Object l;
    public Object m;
    public Object n;
    public Object o;
    public Object p;
    public Object c;

    public final HashMap<Class, Object> components = new HashMap<>();

    public Object a(Class type) {
        return components.get(type);
    }
}
