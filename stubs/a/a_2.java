// Stand-in for R8-merged statics: list index checks.
package a;

public final class a_2 {
    public static int c0(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be in 0.." + (size - 1));
        }
        return index;
    }

    public static void d0(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("start " + start + ", end " + end + ", size " + size);
        }
    }

    public static String e0(int index, String desc, int size) {
        if (index < 0) {
            return desc + " (" + index + ") must not be negative";
        }
        return desc + " (" + index + ") must not be greater than size (" + size + ")";
    }
}
