// Stand-in for Compose's TraversableNode.TraverseDescendantsAction under its shrunk name.
package t0;

public enum A0_2 {
    ContinueTraversal,
    SkipSubtreeAndContinueTraversal,
    CancelTraversal
}
