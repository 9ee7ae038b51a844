/*
 * Error variant of SealedState holding a message; two instances are equal exactly when their
 * messages are equal.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

import state.SealedState;

public final class ErrorState extends SealedState {

    public final String message;

    public ErrorState(String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ErrorState) && Intrinsics.areEqual(this.message, ((ErrorState) obj).message);
    }

    @Override
    public final int hashCode() {
        // Unlike equals, which accepts null messages through areEqual, this dereferences message,
        // so a null message throws NullPointerException.
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "Error(message=" + this.message + ")";
    }
}
