// Stand-in for kotlinx.coroutines.Dispatchers under its shrunk name: a is Default.
package A4;

public final class K_2 {
    public static final H4.e a = new H4.e(kotlinx.coroutines.Dispatchers.getDefault());
}
