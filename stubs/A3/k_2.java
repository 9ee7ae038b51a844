// Stand-in for com.google.gson.Gson under its shrunk name: b is fromJson, d is toJson.
package A3;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class k_2 {
    public final Gson gson = new Gson();

    public Object b(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new t_2(e);
        }
    }

    public String d(Object src) {
        return gson.toJson(src);
    }
}
