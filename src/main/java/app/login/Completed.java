package app.login;

import state.SealedState;

public final class Completed extends SealedState {

    public static final Completed INSTANCE = new Completed();

    /**
     * This is a separate object from INSTANCE, and the two are different references.
     */
    public static final Completed SECOND_INSTANCE = new Completed();
}
