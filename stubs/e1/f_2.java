// Stand-in for androidx.core.view.OnApplyWindowInsetsListener under its shrunk name: a is onApplyWindowInsets.
package e1;

import android.view.View;

public interface f_2 {
    Y_2 a(View view, Y_2 insets);
}
