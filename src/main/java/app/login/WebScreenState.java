/*
 * Immutable snapshot of one web screen's UI: load progress, whether the progress bar shows, a
 * non-null load state, and whether web content shows. Callers change it by building a copy and
 * swapping it into a MutableStateFlow with compareAndSet, which compares values with equals.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

public final class WebScreenState {
    public final float loadingProgress;
    public final boolean isProgressVisible;
    public final state.SealedState loadState;
    public final boolean isWebContentVisible;

    public WebScreenState(float loadingProgress, boolean isProgressVisible, state.SealedState loadState, boolean isWebContentVisible) {
        Intrinsics.checkNotNullParameter(loadState, "loadState");
        this.loadingProgress = loadingProgress;
        this.isProgressVisible = isProgressVisible;
        this.loadState = loadState;
        this.isWebContentVisible = isWebContentVisible;
    }

    public static WebScreenState create(float loadingProgress, boolean isProgressVisible, state.SealedState loadState, boolean isWebContentVisible) {
        Intrinsics.checkNotNullParameter(loadState, "loadState");
        return new WebScreenState(loadingProgress, isProgressVisible, loadState, isWebContentVisible);
    }

    // Each set bit in mask keeps the current value of the matching field instead of the argument.
    public static WebScreenState copy(WebScreenState webScreenState, float loadingProgress, boolean isProgressVisible, state.SealedState loadState, boolean isWebContentVisible, int mask) {
        // Bits are 1 for progress, 2 for bar visibility, 4 for loadState and 8 for content
        // visibility. Mask 12 = 4 + 8 takes the new progress and bar flag but keeps loadState and
        // content visibility. A null loadState argument works only when bit 4 is set, since create
        // rejects null.
        if ((mask & 1) != 0) {
            loadingProgress = webScreenState.loadingProgress;
        }
        if ((mask & 2) != 0) {
            isProgressVisible = webScreenState.isProgressVisible;
        }
        if ((mask & 4) != 0) {
            loadState = webScreenState.loadState;
        }
        if ((mask & 8) != 0) {
            isWebContentVisible = webScreenState.isWebContentVisible;
        }
        return create(loadingProgress, isProgressVisible, loadState, isWebContentVisible);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WebScreenState)) {
            return false;
        }
        WebScreenState webScreenState = (WebScreenState) obj;
        // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, unlike ==.
        if (Float.compare(this.loadingProgress, webScreenState.loadingProgress) != 0 || this.isProgressVisible != webScreenState.isProgressVisible) {
            return false;
        }
        if (Intrinsics.areEqual(this.loadState, webScreenState.loadState)) {
            return this.isWebContentVisible == webScreenState.isWebContentVisible;
        }
        return false;
    }

    public final int hashCode() {
        // Combines the four fields with factor 31 in declaration order, matching the fields equals
        // compares.
        return Boolean.hashCode(this.isWebContentVisible) + ((this.loadState.hashCode() + (Float.hashCode(this.loadingProgress) * 31 + Boolean.hashCode(this.isProgressVisible)) * 31) * 31);
    }

    public final String toString() {
        return "WebScreenState(loadingProgress=" + this.loadingProgress + ", isProgressVisible=" + this.isProgressVisible + ", loadState=" + this.loadState + ", isWebContentVisible=" + this.isWebContentVisible + ')';
    }
}
