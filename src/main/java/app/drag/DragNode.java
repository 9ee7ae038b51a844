/*
 * Links drag targets so that child holds the node the pointer is currently over and next is a
 * second link that events either go to first or fall back to. A location event picks a new child,
 * sends entered and exited calls to the nodes gaining and losing the pointer, and stores the
 * choice in child. An exit clears child so the next location starts fresh, and d0 clears both
 * links.
 */
package app.drag;

import androidx.compose.ui.draganddrop.DragAndDrop_androidKt;

import R0.g;

import T.k_2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import t0.B0_2;
import t0.t_2;

public final class DragNode extends k_2 implements B0_2, t_2 {
    public DragNode child;
    public DragNode next;
    public long size;

    /**
     * Goes to the current child when there is one, otherwise to next; returns false when both are
     * null.
     */
    public final boolean dispatchDrop(androidx.compose.ui.draganddrop.DragAndDropEvent event) {
        DragNode dragNode = this.child;
        return dragNode == null ? next != null && next.dispatchDrop(event) : dragNode.dispatchDrop(event);
    }

    public final void dispatchDragEntered(androidx.compose.ui.draganddrop.DragAndDropEvent event) {
        if (next == null) {
            if (child != null) {
                child.dispatchDragEntered(event);
            }
        } else {
            next.dispatchDragEntered(event);
        }
    }

    /**
     * Sends the exit down both links, then forgets child so a later location event treats any
     * target as a new entry.
     */
    public final void dispatchDragExited(androidx.compose.ui.draganddrop.DragAndDropEvent event) {
        if (next != null) {
            next.dispatchDragExited(event);
        }
        if (child != null) {
            child.dispatchDragExited(event);
        }
        child = null;
    }

    public final void dispatchDragLocation(androidx.compose.ui.draganddrop.DragAndDropEvent event) {
        DragNode current = child;
        DragNode dragNode;
        // The current child stays the target while D2.b_2.e accepts it for the event's root
        // position; otherwise the target is whatever a g built over result, this node and the
        // event leaves in result during t0.k_2.y.
        if (current != null && D2.b_2.e(current, DragAndDrop_androidKt.getPositionInRoot(event))) {
            dragNode = current;
        } else {
            B0_2 found;
            // With l_3.y_3 false nothing is looked up and the target is null.
            if (!l_3.y_3) {
                found = null;
            } else {
                Ref.ObjectRef result = new Ref.ObjectRef();
                t0.k_2.y(this, new g(result, this, event, 1));
                found = (B0_2) result.element;
            }
            dragNode = (DragNode) found;
        }
        // Gaining a target sends it entered and location and exits next; losing one sends next
        // entered and location and exits the old child. For example, moving from child A to child
        // B sends B entered and location, then A exited.
        if (dragNode != null && current == null) {
            dragNode.dispatchDragEntered(event);
            dragNode.dispatchDragLocation(event);
            if (next != null) {
                next.dispatchDragExited(event);
            }
        } else if (dragNode == null && current != null) {
            if (next != null) {
                next.dispatchDragEntered(event);
                next.dispatchDragLocation(event);
            }
            current.dispatchDragExited(event);
        } else if (!Intrinsics.areEqual(dragNode, current)) {
            if (dragNode != null) {
                dragNode.dispatchDragEntered(event);
                dragNode.dispatchDragLocation(event);
            }
            if (current != null) {
                current.dispatchDragExited(event);
            }
        } else if (dragNode != null) {
            // Same target as before: only a location call, sent to next when there is no target.
            dragNode.dispatchDragLocation(event);
        } else if (next != null) {
            next.dispatchDragLocation(event);
        }
        // Stored last, so every branch above compares against the old child.
        child = dragNode;
    }

    public final void dispatchDragStarted(androidx.compose.ui.draganddrop.DragAndDropEvent event) {
        if (next == null) {
            if (child != null) {
                child.dispatchDragStarted(event);
            }
        } else {
            next.dispatchDragStarted(event);
        }
    }

    @Override
    public final Object f() {
        return W.d_2.a;
    }

    @Override
    public final void k(long size) {
        this.size = size;
    }

    @Override
    public final void d0() {
        this.next = null;
        this.child = null;
    }
}
