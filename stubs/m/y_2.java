// Stand-in for InfiniteTransition.TransitionAnimationState: l and m_3 the initial and target values, o the animation,
// s the transition (b: refresh needed), p finished, q start on the next frame.
package m;

public final class y_2 {
    public Object l;
    public Object m_3;
    public androidx.compose.animation.core.TargetBasedAnimation o;
    public final Transition s;
    public boolean p;
    public boolean q;

    public y_2(Object initialValue, Object targetValue, Transition transition) {
        this.l = initialValue;
        this.m_3 = targetValue;
        this.s = transition;
    }

    public static final class Transition {
        public final androidx.compose.runtime.MutableState b =
                androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    }
}
