// Stand-in for androidx.compose.runtime.MutableIntState: g reads the int value.
package C;

public final class s0_2 {
    private volatile int value;

    public s0_2(int value) {
        this.value = value;
    }

    public int g() {
        return value;
    }
}
