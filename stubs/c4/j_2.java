// Stand-in for kotlin.Result.Failure under its shrunk name: the failed outcome that d5.b_2.l builds.
package c4;

public final class j_2 {
    public final Throwable a;

    public j_2(Throwable exception) {
        this.a = exception;
    }
}
