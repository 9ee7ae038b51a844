// Stand-in for Compose's DragAndDropEvent under its shrunk name: it wraps the platform DragEvent.
package y3;

import android.view.DragEvent;

public final class c_2 {
    public final DragEvent dragEvent;

    public c_2(DragEvent dragEvent) {
        this.dragEvent = dragEvent;
    }
}
