// Stand-in for a text library's ellipsis padding helpers: how far an ellipsized line lies outside the layout.
package textpadding;

import android.graphics.Paint;
import android.text.Layout;

public final class EllipsisPadding {
    /** A left-to-right ellipsized line that starts left of the layout: the distance to bring it back. */
    public static float left(Layout layout, int line, Paint paint) {
        float lineLeft = layout.getLineLeft(line);
        if (layout.getEllipsisCount(line) <= 0 || layout.getParagraphDirection(line) != Layout.DIR_LEFT_TO_RIGHT
                || lineLeft >= 0) {
            return 0f;
        }
        return -lineLeft;
    }

    /** A right-to-left ellipsized line that ends right of the layout: the (negative) distance to bring it back. */
    public static float right(Layout layout, int line, Paint paint) {
        float overflow = layout.getLineRight(line) - layout.getWidth();
        if (layout.getEllipsisCount(line) <= 0 || layout.getParagraphDirection(line) != Layout.DIR_RIGHT_TO_LEFT
                || overflow <= 0) {
            return 0f;
        }
        return -overflow;
    }
}
