// Stand-in for the modifier element of Compose's drag-and-drop manager under its shrunk name: it puts the
// manager's root node into the view's node tree, attached and owned by the manager.
package W;

import app.drag.DragEventDispatcher;

public final class a_2 {
    public final DragEventDispatcher manager;

    public a_2(DragEventDispatcher manager) {
        this.manager = manager;
        manager.root.y_3 = true;
        manager.root.owner = manager;
    }
}
