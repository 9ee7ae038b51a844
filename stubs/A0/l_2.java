// Stand-in for Compose's drag-and-drop traversal lambdas, merged by R8 under a shrunk name. The start visitor (kind 0)
// lets each attached node with a drop target (next) accept, registering its interest with the root's manager; the
// end visitor (kind 4) forgets each node's child under the pointer. Unattached subtrees are skipped.
package A0;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import app.drag.DragEventDispatcher;
import app.drag.DragNode;

import t0.A0_2;

public final class l_2 implements Function1 {
    public final int kind;
    public final androidx.compose.ui.draganddrop.DragAndDropEvent event;
    public final DragNode root;
    public final Ref.BooleanRef accepted;

    public l_2(androidx.compose.ui.draganddrop.DragAndDropEvent event, DragNode root, Ref.BooleanRef accepted) {
        this.kind = 0;
        this.event = event;
        this.root = root;
        this.accepted = accepted;
    }

    public l_2(int kind, androidx.compose.ui.draganddrop.DragAndDropEvent event) {
        this.kind = kind;
        this.event = event;
        this.root = null;
        this.accepted = null;
    }

    @Override
    public Object invoke(Object value) {
        DragNode node = (DragNode) value;
        if (!node.y_3) {
            return A0_2.SkipSubtreeAndContinueTraversal;
        }
        if (kind == 4) {
            node.child = null;
        } else if (node.next != null) {
            ((DragEventDispatcher) root.owner).interestedNodes.add(node);
            accepted.element = true;
        }
        return A0_2.ContinueTraversal;
    }
}
