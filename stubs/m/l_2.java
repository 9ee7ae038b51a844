// Stand-in for R8-outlined StringBuilder appends.
package m;

public final class l_2 {
    public static void n(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a).append(b).append(c).append(d);
    }
}
