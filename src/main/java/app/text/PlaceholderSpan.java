/*
 * Stands in for text with an invisible replacement: draw paints nothing, and getSize, called
 * during layout, records the paint's font metrics, sets width and height (both computed as zero),
 * writes those metrics into the caller's FontMetricsInt stretched to fit the height, and returns
 * the width. getWidth and getHeight throw until getSize has run, because only getSize sets
 * laidOut.
 */
package app.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import errors.Failures;

import kotlin.jvm.internal.Intrinsics;

public final class PlaceholderSpan extends ReplacementSpan {
    public int width;
    public int height;
    public boolean laidOut;
    public Paint.FontMetricsInt fontMetrics;

    public final int getWidth() {
        if (!laidOut) {
            Failures.throwIllegalState("PlaceholderSpan is not laid out yet.");
        }
        return width;
    }

    public final int getHeight() {
        if (!laidOut) {
            Failures.throwIllegalState("PlaceholderSpan is not laid out yet.");
        }
        return height;
    }

    public final Paint.FontMetricsInt getFontMetrics() {
        Paint.FontMetricsInt fontMetricsInt = fontMetrics;
        if (fontMetricsInt != null) {
            return fontMetricsInt;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fontMetrics");
        // Never reached, because the preceding call always throws; the throw lets the method end
        // without a return value.
        throw null;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence charSequence, int start, int end,
                           float x, int top, int y, int bottom, Paint paint) {
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end,
                             Paint.FontMetricsInt fontMetricsInt) {
        this.laidOut = true;
        paint.getTextSize();
        this.fontMetrics = paint.getFontMetricsInt();
        // Equal ascent and descent are rejected too, so a line must have positive height.
        if (getFontMetrics().descent <= getFontMetrics().ascent) {
            Failures.throwIllegalArgument("Invalid fontMetrics: line height can not be negative.");
        }
        this.width = (int) ((float) Math.ceil(0.0f));
        this.height = (int) ((float) Math.ceil(0.0f));
        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = getFontMetrics().ascent;
            fontMetricsInt.descent = getFontMetrics().descent;
            fontMetricsInt.leading = getFontMetrics().leading;
            // With height 0 the clamp only lifts a positive ascent: ascent -12 stays, ascent 3
            // becomes 0.
            if (fontMetricsInt.ascent > (-getHeight())) {
                fontMetricsInt.ascent = -getHeight();
            }
            // top and bottom are widened so they still enclose the possibly adjusted ascent and
            // descent.
            fontMetricsInt.top = Math.min(getFontMetrics().top, fontMetricsInt.ascent);
            fontMetricsInt.bottom = Math.max(getFontMetrics().bottom, fontMetricsInt.descent);
        }
        return getWidth();
    }
}
