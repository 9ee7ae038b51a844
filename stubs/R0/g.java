// Stand-in for Compose's firstDescendantOrNull predicate lambda under its shrunk name: the first descendant whose box
// holds the event's position is stored in result, and the traversal stops there.
package R0;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import app.drag.DragNode;

import t0.A0_2;

public final class g implements Function1 {
    public final Ref.ObjectRef result;
    public final DragNode node;
    public final androidx.compose.ui.draganddrop.DragAndDropEvent event;
    public final int kind;

    public g(Ref.ObjectRef result, DragNode node, androidx.compose.ui.draganddrop.DragAndDropEvent event, int kind) {
        this.result = result;
        this.node = node;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object child) {
        if (child instanceof DragNode && D2.b_2.e((DragNode) child, androidx.compose.ui.draganddrop.DragAndDrop_androidKt.getPositionInRoot(event))) {
            result.element = child;
            return A0_2.CancelTraversal;
        }
        return A0_2.ContinueTraversal;
    }
}
