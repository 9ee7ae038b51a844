/*
 * Value object for one reload request, compared by id and reason.
 */
package app.web;

import kotlin.jvm.internal.Intrinsics;

public final class ReloadRequest {

    public final long id;
    public final String reason;

    public ReloadRequest(String reason, long id) {
        this.id = id;
        this.reason = reason;
    }

    /**
     * Equal only when both id and reason match, so two posts with the same reason but distinct
     * counter ids are unequal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReloadRequest)) {
            return false;
        }

        ReloadRequest that = (ReloadRequest) other;

        if (id != that.id) {
            return false;
        }
        if (!Intrinsics.areEqual(reason, that.reason)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: id 1 gives Long.hashCode 1, so the result is 31 plus the reason's hash.
        int hash = Long.hashCode(id);
        return (hash * 31) + reason.hashCode();
    }

    @Override
    public final String toString() {
        return "WebReloadRequest(id=" + id + ", reason=" + reason + ")";
    }
}
