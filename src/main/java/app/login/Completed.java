package app.login;

import state.SealedState;

public final class Completed extends SealedState {

    public static final Completed Success = new Completed();

    /**
     * This is a separate object from Success, and the two are different references.
     */
    public static final Completed Failure = new Completed();
}
