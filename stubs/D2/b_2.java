// Stand-in for Compose's drag-and-drop contains(positionInRoot) helper under its shrunk name.
package D2;

import app.drag.DragNode;

public final class b_2 {
    /** Whether an attached node's box (its place in the root, and size packed width high, height low) holds the position. */
    public static boolean e(DragNode node, long positionInRoot) {
        if (!node.y_3) {
            return false;
        }
        float x = Float.intBitsToFloat((int) (positionInRoot >>> 32));
        float y = Float.intBitsToFloat((int) positionInRoot);
        int width = (int) (node.size >>> 32);
        int height = (int) node.size;
        return x >= node.left && x <= node.left + width && y >= node.top && y <= node.top + height;
    }
}
