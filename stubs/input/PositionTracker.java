// Stand-in for a Compose pointer-position holder: the tracked offset and what a position resolves to.
package input;

import core.MutableValue;

public final class PositionTracker {
    public final MutableValue position;
    public final PositionResolver resolver;

    public PositionTracker(MutableValue position, PositionResolver resolver) {
        this.position = position;
        this.resolver = resolver;
    }
}
