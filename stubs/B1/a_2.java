// Stand-in for an R8-outlined step of a data class hashCode.
package B1;

public final class a_2 {
    public static int g(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }
}
