// Stand-in for androidx.lifecycle.SavedStateHandleSupport under its shrunk name.
package androidx.lifecycle;

public final class J_2 {
    /** The owner's saved-state-handles ViewModel. */
    public static Object h(U_2 owner) {
        return SavedStateHandleSupport.getSavedStateHandlesVM(owner);
    }
}
