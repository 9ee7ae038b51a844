// Stand-in for androidx.compose.runtime.MutableLongState: g reads and h sets the long value.
package C;

public final class t0_2 {
    private volatile long value;

    public t0_2(long value) {
        this.value = value;
    }

    public long g() {
        return value;
    }

    public void h(long value) {
        this.value = value;
    }
}
