// Stand-in for a shrunk name R8 gave to several library classes; here Firebase's ComponentContainer: a is get, over
// the instances registered in components.
package D0;

import java.util.HashMap;

public final class n_2 {
    public final HashMap<Class, Object> components = new HashMap<>();

    public Object a(Class type) {
        return components.get(type);
    }
}
