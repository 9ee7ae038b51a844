// Stand-in for androidx.compose.runtime.MutableState: a value that can be read and set.
package C;

public final class i0_2 implements e1_2 {
    private volatile Object value;

    public i0_2(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
