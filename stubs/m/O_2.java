// Stand-in for androidx.compose.animation.core.TargetBasedAnimation: the spec, converter and values it animates between.
package m;

public final class O_2 {
    public final x_2 spec;
    public final Object converter;
    public final Object initialValue;
    public final Object targetValue;
    public final Object initialVelocity;

    public O_2(x_2 spec, Object converter, Object initialValue, Object targetValue, Object initialVelocity) {
        this.spec = spec;
        this.converter = converter;
        this.initialValue = initialValue;
        this.targetValue = targetValue;
        this.initialVelocity = initialVelocity;
    }
}
