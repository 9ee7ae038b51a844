// Stand-in for Compose's DrawModifierNode: a node drawn by an Android View.
package drawing;

import android.view.View;

public class DrawNode {
    public final View view;

    public DrawNode(View view) {
        this.view = view;
    }
}
