// Stand-in for an androidx.core.view static the app only reads (a).
package e1;

public final class r_2 {
    public static int a;
}
