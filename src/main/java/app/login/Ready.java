/*
 * StartupGate variant carrying a non-null reason string; equality and hash depend only on that
 * reason.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

import startup.StartupGate;

public final class Ready extends StartupGate {

    public final String reason;

    public Ready(String reason) {
        // Rejecting null here lets hashCode call reason.hashCode() without a null check.
        Intrinsics.checkNotNullParameter(reason, "reason");
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Ready) && Intrinsics.areEqual(this.reason, ((Ready) obj).reason);
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Ready(reason=" + this.reason + ")";
    }
}
