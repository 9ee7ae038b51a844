// Stand-in for Compose's LayoutAwareModifierNode under its shrunk name: k is onRemeasured (packed width, height).
package t0;

public interface t_2 {
    void k(long size);
}
