package app.login;

import state.SealedState;

public final class Completed extends SealedState {

    /** A load under way: set at its start, on a reset and on a retry. */
    public static final Completed Loading = new Completed();

    /**
     * A load that finished with no error. This is a separate object from Loading, and the two are different references.
     */
    public static final Completed Success = new Completed();
}
