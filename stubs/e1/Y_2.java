// Stand-in for androidx.core.view.WindowInsetsCompat under its shrunk name: a is the Impl (i = getInsets by type
// mask), b is CONSUMED; insets values carry left a, top b, right c, bottom d.
package e1;

import android.view.WindowInsets;

public final class Y_2 {
    public static final Y_2 b = new Y_2(WindowInsets.CONSUMED);

    public final Impl a;

    public Y_2(WindowInsets insets) {
        this.a = new Impl(insets);
    }

    public static final class Impl {
        public final WindowInsets insets;

        Impl(WindowInsets insets) {
            this.insets = insets;
        }

        public Sides i(int typeMask) {
            android.graphics.Insets sides = insets.getInsets(typeMask);
            return new Sides(sides.left, sides.top, sides.right, sides.bottom);
        }
    }

    /** androidx.core.graphics.Insets. */
    public static final class Sides {
        public final int a;
        public final int b;
        public final int c;
        public final int d;

        Sides(int left, int top, int right, int bottom) {
            this.a = left;
            this.b = top;
            this.c = right;
            this.d = bottom;
        }
    }
}
