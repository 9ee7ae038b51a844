// Stand-in for com.google.gson.JsonSyntaxException under its shrunk name (Gson's own is final, so it extends the parent).
package A3;

import com.google.gson.JsonParseException;

public final class t_2 extends JsonParseException {
    public t_2(Throwable cause) {
        super(cause);
    }
}
