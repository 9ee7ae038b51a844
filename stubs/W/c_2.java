// Stand-in for Compose's DragAndDropManager under its shrunk name (no member is called through it).
package W;

public interface c_2 {
}
