/*
 * Immutable pair of a loading flag and a non-null StartupGate, with value equality over both
 * fields.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

import startup.StartupGate;

public final class UiState {

    public final boolean loading;

    public final StartupGate startupGate;

    public UiState(boolean loading, StartupGate startupGate) {
        Intrinsics.checkNotNullParameter(startupGate, "startupGate");
        this.loading = loading;
        this.startupGate = startupGate;
    }

    /**
     * Returns a new UiState with the given loading flag and the same startupGate; a null uiState
     * fails when its startupGate is read.
     */
    public static UiState copy$default(UiState uiState, boolean loading) {
        StartupGate startupGate = uiState.startupGate;
        uiState.getClass();
        Intrinsics.checkNotNullParameter(startupGate, "startupGate");
        return new UiState(loading, startupGate);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UiState)) {
            return false;
        }
        UiState other = (UiState) obj;
        return this.loading == other.loading && Intrinsics.areEqual(this.startupGate, other.startupGate);
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so loading true adds 31 × 1231
        // = 38161 to the gate's hash.
        return this.startupGate.hashCode() + (Boolean.hashCode(this.loading) * 31);
    }

    @Override
    public final String toString() {
        return "UiState(loading=" + this.loading + ", startupGate=" + this.startupGate + ")";
    }
}
