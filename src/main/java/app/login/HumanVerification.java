/*
 * StartupGate variant carrying an attempt count and a non-null reason; equality, hash and toString
 * all use both fields.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

import startup.StartupGate;

public final class HumanVerification extends StartupGate {

    public final int attempt;

    public final String reason;

    public HumanVerification(int attempt, String reason) {
        // A null reason throws here, so hashCode can dereference it without a check.
        Intrinsics.checkNotNullParameter(reason, "reason");
        this.attempt = attempt;
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HumanVerification)) {
            return false;
        }
        HumanVerification other = (HumanVerification) obj;
        if (this.attempt != other.attempt) {
            return false;
        }
        return Intrinsics.areEqual(this.reason, other.reason);
    }

    @Override
    public final int hashCode() {
        // Adds 31 times the attempt to the reason's hash: attempt 2 with a reason hash of 100
        // gives 100 + 62 = 162.
        return this.reason.hashCode() + (Integer.hashCode(this.attempt) * 31);
    }

    @Override
    public final String toString() {
        return "HumanVerification(attempt=" + this.attempt + ", reason=" + this.reason + ")";
    }
}
