// Stand-in for the traverse key of Compose's drag-and-drop nodes under its shrunk name.
package W;

public final class d_2 {
    public static final d_2 a = new d_2();
}
