// Stand-in for Compose's TraversableNode under its shrunk name: f is traverseKey.
package t0;

public interface B0_2 {
    Object f();
}
