// Stand-in for Compose's node invalidation helpers, handing on to the node's View.
package node;

import android.view.accessibility.AccessibilityEvent;

import drawing.DrawNode;

import interaction.InteractiveNode;

public final class NodeInvalidator {
    public static void invalidateSemantics(InteractiveNode node) {
        node.view.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }

    public static void invalidateLayout(InteractiveNode node) {
        node.view.requestLayout();
    }

    public static void invalidateDraw(DrawNode node) {
        node.view.invalidate();
    }
}
