// Stand-in for com.google.gson.reflect.TypeToken under its shrunk name: b is the captured type argument.
package H3;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

public abstract class a_2<T> {
    public final Type b;

    protected a_2() {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        this.b = TypeToken.get(type).getType();
    }
}
