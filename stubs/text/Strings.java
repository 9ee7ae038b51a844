// Stand-in for R8-outlined string concatenation.
package text;

public final class Strings {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder concatToBuilder(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }
}
