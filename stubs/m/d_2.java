// Stand-in for androidx.compose.animation.core.VectorConvertersKt: j is the Float converter (to a one-value vector).
package m;

import java.util.function.Function;

public final class d_2 {
    public static final Function<Float, float[]> j = value -> new float[] {value};
}
