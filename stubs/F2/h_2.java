// Stand-in for R8-merged static helpers under a shrunk name: Compose's DragAndDropEvent.positionInRoot (z) and the
// owner's coroutine scope (A: viewModelScope, the scope of F2.AppServices.scopeOf).
package F2;

public final class h_2 {
    /** The event's position in the root (a packed Offset). */
    public static long z(androidx.compose.ui.draganddrop.DragAndDropEvent event) {
        return androidx.compose.ui.draganddrop.DragAndDrop_androidKt.getPositionInRoot(event);
    }

    public static kotlinx.coroutines.CoroutineScope A(Object owner) {
        return AppServices.scopeOf(owner);
    }
}
