// Stand-in for R8-merged kotlin statics: ResultKt.throwOnFailure, ResultKt.createFailure, CloseableKt.closeFinally.
package d5;

import java.io.Closeable;

import kotlin.ResultKt;
import kotlin.io.CloseableKt;

public final class b_2 {
    public static void H(Object result) {
        if (result instanceof c4.j_2) {
            throw sneakyThrow(((c4.j_2) result).a);
        }
        ResultKt.throwOnFailure(result);
    }

    public static Object l(Throwable exception) {
        return new c4.j_2(exception);
    }

    public static void i(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
