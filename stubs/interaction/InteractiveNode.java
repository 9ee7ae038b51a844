// Stand-in for Compose's text node (TextAnnotatedStringNode): a drawn node with a pending text substitution.
package interaction;

import android.view.View;

import drawing.DrawNode;

public final class InteractiveNode extends DrawNode {
    public Object pendingState;

    public InteractiveNode(View view, Object pendingState) {
        super(view);
        this.pendingState = pendingState;
    }
}
