// Stand-in for Compose's Modifier.Node under its shrunk name: l_3 is the node itself, y_3 whether it is attached,
// owner the drag-and-drop manager of its tree, children the nodes laid out inside it, left/top its place in the root.
package T;

import java.util.ArrayList;

public abstract class k_2 {
    public final k_2 l_3 = this;
    public boolean y_3;
    public Object owner;
    public final ArrayList<k_2> children = new ArrayList<>();
    public int left;
    public int top;

    /** Called when the node leaves the tree. */
    public void d0() {
    }
}
