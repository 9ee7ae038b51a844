// Stand-in for Compose's Offset: x and y as two floats packed into a long (x in the high 32 bits).
package geometry;

public final class PackedOffset {
    public final long value;

    public PackedOffset(long value) {
        this.value = value;
    }

    /** True unless both x and y are finite. */
    public static boolean isInvalid(long value) {
        return !Float.isFinite(Float.intBitsToFloat((int) (value >>> 32))) || !Float.isFinite(Float.intBitsToFloat((int) value));
    }
}
