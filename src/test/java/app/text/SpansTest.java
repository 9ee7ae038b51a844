/*
 * Checks two text spans: a placeholder span that has no size until getSize measures a paint, and a
 * leading-margin span that shifts the canvas only for an ellipsized line after the first. Helpers
 * supply fixed font metrics, a layout with chosen line values and a canvas that sums its
 * translations.
 */
package app.text;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import kotlin.UninitializedPropertyAccessException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpansTest {

    /**
     * Metrics are exactly the four arguments, so results don't depend on the font Robolectric
     * supplies.
     */
    private static Paint paint(int top, int ascent, int descent, int bottom) {
        return new Paint() {
            @Override
            public FontMetricsInt getFontMetricsInt() {
                FontMetricsInt m = new FontMetricsInt();
                m.top = top;
                m.ascent = ascent;
                m.descent = descent;
                m.bottom = bottom;
                return m;
            }
        };
    }

    @Test
    public void placeholderSpanReservesSpaceOnceLaidOut() {
        PlaceholderSpan span = new PlaceholderSpan();
        assertThrows(IllegalStateException.class, span::getWidth);
        assertThrows(UninitializedPropertyAccessException.class, span::getFontMetrics);

        Paint.FontMetricsInt line = new Paint.FontMetricsInt();
        // Width comes back 0, while the paint's ascent, top and bottom (-8, -10, 3) are copied
        // into the line metrics.
        assertEquals(0, span.getSize(paint(-10, -8, 2, 3), "x", 0, 1, line));
        assertEquals(-8, line.ascent);
        assertEquals(-10, line.top);
        assertEquals(3, line.bottom);

        assertThrows(IllegalArgumentException.class,
                () -> new PlaceholderSpan().getSize(paint(-1, 3, 3, 4), "x", 0, 1, null));
    }

    /**
     * Sums the dx the span applies to the line starting at lineStart. In "aa\nbb" that start is 0
     * or 3, and every line reports a left of -5.
     */
    private static float shift(int lineStart, int ellipsized) {
        Layout layout = new StaticLayout("aa\nbb", new TextPaint(), 100, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false) {
            @Override
            public int getEllipsisCount(int line) {
                return ellipsized;
            }

            @Override
            public float getLineLeft(int line) {
                return -5f;
            }
        };
        float[] moved = {0f};
        Canvas canvas = new Canvas() {
            @Override
            public void translate(float dx, float dy) {
                moved[0] += dx;
            }
        };
        new TrailingEllipsisMarginSpan().drawLeadingMargin(canvas, new Paint(), 0, 1, 0, 10, 20, "aa\nbb",
                lineStart, lineStart + 2, lineStart == 0, layout);
        return moved[0];
    }

    @Test
    public void ellipsisMarginShiftsOnlyAnEllipsizedLastLine() {
        // The line at 3 with 2 ellipsized characters moves by 5, undoing the -5 left; the first
        // line, or a line with no ellipsis, moves nothing.
        assertEquals(5f, shift(3, 2), 0f);
        assertEquals(0f, shift(0, 2), 0f);
        assertEquals(0f, shift(3, 0), 0f);
    }
}
