// Stand-in for com.google.android.datatransport.Priority under its shrunk name.
package c2;

public enum d_2 {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
