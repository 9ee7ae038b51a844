/*
 * Builds a small DragNode tree under a DragEventDispatcher's root and feeds it synthetic
 * DragEvents. It checks which nodes join interestedNodes on start, which child each level tracks
 * as x moves, and that exit and end clear that tracking.
 */
package app.drag;

import static android.view.DragEvent.*;
import static org.junit.Assert.*;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class DragEventDispatcherTest {

    private static DragNode node(DragNode parent, int left, int width) {
        DragNode node = new DragNode();
        node.left = left;
        // The long passed to k holds width in its upper 32 bits and 100 in its lower 32 bits;
        // width 100 gives 100 << 32 | 100.
        node.k(((long) width << 32) | 100);
        node.y_3 = true;
        parent.children.add(node);
        return node;
    }

    private static boolean drag(DragEventDispatcher dispatcher, int action, float x) {
        return dispatcher.onDrag(null, DragEventBuilder.newBuilder().setAction(action).setX(x).setY(50).build());
    }

    @Test
    public void dragEventsRunThroughTheNodeTree() {
        DragEventDispatcher dispatcher = new DragEventDispatcher();
        DragNode root = dispatcher.root;
        DragNode left = node(root, 0, 100);
        DragNode inner = node(left, 10, 20);
        DragNode right = node(root, 200, 100);
        DragNode detached = node(root, 400, 100);
        detached.y_3 = false;
        DragNode underDetached = node(detached, 400, 10);

        assertFalse(drag(dispatcher, ACTION_DRAG_STARTED, 0));
        assertTrue(dispatcher.interestedNodes.isEmpty());
        right.next = new DragNode();
        inner.next = new DragNode();
        underDetached.next = new DragNode();
        // The first start finds no node with next set and returns false. Once right, inner and
        // underDetached have one, start returns true, yet underDetached, below detached, stays out
        // of the set.
        assertTrue(drag(dispatcher, ACTION_DRAG_STARTED, 0));
        assertEquals(Set.of(right, inner), dispatcher.interestedNodes);

        drag(dispatcher, ACTION_DRAG_LOCATION, 15);
        assertSame(left, root.child);
        assertSame(inner, left.child);
        // Given lefts 0, 10 and 200 with widths 100, 20 and 100: x 15 makes left and inner the
        // tracked children, x 250 moves root.child to right and clears left.child, and x 150
        // tracks nothing.
        drag(dispatcher, ACTION_DRAG_LOCATION, 250);
        assertSame(right, root.child);
        assertNull(left.child);
        drag(dispatcher, ACTION_DRAG_LOCATION, 150);
        assertNull(root.child);

        drag(dispatcher, ACTION_DRAG_LOCATION, 15);
        // Exit returns false and clears the tracked children at every level.
        assertFalse(drag(dispatcher, ACTION_DRAG_EXITED, 15));
        assertNull(root.child);
        assertNull(left.child);

        drag(dispatcher, ACTION_DRAG_LOCATION, 250);
        // A target that is itself a leaf node reports no drop as handled.
        assertFalse(drag(dispatcher, ACTION_DROP, 250));
        assertSame(right, root.child);

        assertFalse(drag(dispatcher, ACTION_DRAG_ENDED, 0));
        assertNull(root.child);
        assertTrue(dispatcher.interestedNodes.isEmpty());
    }
}
