// Stand-in for androidx.core.view.ViewCompat under its shrunk name: b is setOnApplyWindowInsetsListener.
package e1;

import android.view.View;

public final class m_2 {
    public static void b(View view, f_2 listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.a(v, new Y_2(insets)).a.insets);
    }
}
