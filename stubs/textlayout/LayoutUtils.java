// Stand-in for a text library's layout helper file class: its per-thread scratch cache.
package textlayout;

public final class LayoutUtils {
    public static final ThreadLocal cache = new ThreadLocal();
}
