// Stand-in for Compose's MutableState: one observable value.
package core;

public final class MutableValue {
    private volatile Object value;

    public MutableValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
