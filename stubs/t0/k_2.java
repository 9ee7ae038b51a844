// Stand-in for Compose's traverseDescendants under its shrunk name: visits, depth first, the descendants that
// share the node's traverse key, as the block's A0_2 answer says (descend, skip the subtree, or stop).
package t0;

import kotlin.jvm.functions.Function1;

public final class k_2 {
    public static void y(B0_2 node, Function1 block) {
        visitChildren((T.k_2) node, node.f(), block);
    }

    private static boolean visitChildren(T.k_2 parent, Object key, Function1 block) {
        for (T.k_2 child : parent.children) {
            A0_2 action = A0_2.ContinueTraversal;
            // Only the key is compared, while Compose's traverseDescendants also needs the same
            // node class.
            if (child instanceof B0_2 && key.equals(((B0_2) child).f())) {
                action = (A0_2) block.invoke(child);
            }
            if (action == A0_2.CancelTraversal
                    || action == A0_2.ContinueTraversal && !visitChildren(child, key, block)) {
                return false;
            }
        }
        return true;
    }
}
