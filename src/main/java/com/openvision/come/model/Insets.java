/*
 * An immutable pair set once. No unit conversion happens here, so callers must pass values already
 * in dp.
 */
package com.openvision.come.model;

/**
 * The system bars' insets in dp: the status bar on top, the navigation bar at the bottom.
 */
public final class Insets {

    private final float top;

    private final float bottom;

    public Insets(float top, float bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public float getTop() {
        return top;
    }

    public float getBottom() {
        return bottom;
    }
}
