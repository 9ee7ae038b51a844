/*
 * Reserves no leading margin; instead, when asked to draw the margin of the layout's final line
 * and that line is ellipsized, it shifts the canvas right by the summed left and right ellipsis
 * padding from EllipsisPadding.
 */
package app.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import kotlin.jvm.internal.Intrinsics;

import textlayout.LayoutUtils;

import textpadding.EllipsisPadding;

public final class TrailingEllipsisMarginSpan implements LeadingMarginSpan {
    @Override
    public final int getLeadingMargin(boolean first) {
        return 0;
    }

    // Shifts an ellipsized last line by the padding around its ellipsis.
    @Override
    public final void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        // Without a layout or paint the padding cannot be measured, so nothing is done.
        if (layout == null || paint == null) {
            return;
        }
        int lineForOffset = layout.getLineForOffset(start);
        // Lines other than the last are left untouched.
        if (lineForOffset != layout.getLineCount() - 1) {
            return;
        }
        ThreadLocal threadLocal = LayoutUtils.cache;
        if (layout.getEllipsisCount(lineForOffset) <= 0) {
            return;
        }
        float leftPadding = EllipsisPadding.left(layout, lineForOffset, paint);
        float padding = EllipsisPadding.right(layout, lineForOffset, paint) + leftPadding;
        if (padding == 0.0f) {
            return;
        }
        Intrinsics.checkNotNull(canvas);
        // The translation is not restored here, so it moves whatever the caller draws on this
        // canvas afterwards.
        canvas.translate(padding, 0.0f);
    }
}
