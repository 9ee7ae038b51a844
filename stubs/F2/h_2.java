// Stand-in for R8-merged static helpers under a shrunk name: Compose's DragAndDropEvent.positionInRoot (z) and the
// owner's coroutine scope (A: viewModelScope, the scope of F2.AppServices.scopeOf).
package F2;

public final class h_2 {
    /** The event's position in the root, packed like Compose's Offset: x's float bits high, y's low. */
    public static long z(y3.c_2 event) {
        return ((long) Float.floatToRawIntBits(event.dragEvent.getX()) << 32)
                | (Float.floatToRawIntBits(event.dragEvent.getY()) & 0xFFFFFFFFL);
    }

    public static kotlinx.coroutines.CoroutineScope A(Object owner) {
        return AppServices.scopeOf(owner);
    }
}
