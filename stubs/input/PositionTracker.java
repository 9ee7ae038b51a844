// Stand-in for a Compose pointer-position holder: the tracked offset and what a position resolves to.
package input;

import androidx.compose.runtime.MutableState;

public final class PositionTracker {
    public final MutableState<?> position;
    public final PositionResolver resolver;

    public PositionTracker(MutableState<?> position, PositionResolver resolver) {
        this.position = position;
        this.resolver = resolver;
    }
}
