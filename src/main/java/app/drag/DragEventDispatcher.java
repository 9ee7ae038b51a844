/*
 * Receives Android drag events on a view and forwards each one to the DragNode tree that starts at
 * root. A drag start builds an l_2 from the event, root and a flag, calls it on root and, if that
 * returns ContinueTraversal, passes it to k_2.y; every node in interestedNodes is then told the
 * drag started. Location, enter, exit and drop go straight to root's dispatch methods, and a drag
 * end runs a second l_2 the same way and empties interestedNodes. Only the start and drop branches
 * can make onDrag return true.
 */
package app.drag;

import A0.l_2;

import W.a_2;
import W.c_2;

import android.view.DragEvent;
import android.view.View;

import androidx.collection.ArraySet;

import kotlin.jvm.internal.Ref;

import t0.A0_2;
import t0.k_2;

public final class DragEventDispatcher implements View.OnDragListener, c_2 {
    public final DragNode root;
    /**
     * Nodes told of a drag start after the start l_2 has run; emptied when the drag ends, so each
     * drag begins with an empty set.
     */
    public final ArraySet interestedNodes;
    public final a_2 element;

    public DragEventDispatcher() {
        DragNode dragNode = new DragNode();
        dragNode.size = 0L;
        root = dragNode;
        interestedNodes = new ArraySet(0);
        element = new a_2(this);
    }

    @Override
    public final boolean onDrag(View view, DragEvent dragEvent) {
        androidx.compose.ui.draganddrop.DragAndDropEvent event = new androidx.compose.ui.draganddrop.DragAndDropEvent(dragEvent);
        int action = dragEvent.getAction();
        boolean handled = false;
        ArraySet nodes = this.interestedNodes;
        DragNode dragNode = this.root;
        // The cases are the DragEvent action constants: 1 started, 2 location, 3 drop, 4 ended, 5
        // entered, 6 exited; any other action returns false.
        switch (action) {
            case 1:
                // The start l_2 receives this flag, and its value after the call becomes the
                // result, which tells the platform whether this view takes part in the drag.
                Ref.BooleanRef accepted = new Ref.BooleanRef();
                l_2 startVisitor = new l_2(event, dragNode, accepted);
                if (startVisitor.invoke(dragNode) == A0_2.ContinueTraversal) {
                    k_2.y(dragNode, startVisitor);
                }
                handled = accepted.element;
                java.util.Iterator iterator = nodes.iterator();
                while (iterator.hasNext()) {
                    ((DragNode) iterator.next()).dispatchDragStarted(event);
                }
                break;
            case 2:
                dragNode.dispatchDragLocation(event);
                break;
            case 3:
                handled = dragNode.dispatchDrop(event);
                break;
            case 4:
                l_2 endVisitor = new l_2(4, event);
                if (endVisitor.invoke(dragNode) == A0_2.ContinueTraversal) {
                    k_2.y(dragNode, endVisitor);
                }
                nodes.clear();
                break;
            case 5:
                dragNode.dispatchDragEntered(event);
                break;
            case 6:
                dragNode.dispatchDragExited(event);
                break;
        }
        return handled;
    }
}
