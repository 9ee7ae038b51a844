// Stand-in for androidx.core.view.ViewCompat under its shrunk name: b is setOnApplyWindowInsetsListener, as the real
// one does on API 30+ (the real class's static init reads androidx.core.R.id, which only an Android build generates).
package e1;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class m_2 {
    public static void b(View view, OnApplyWindowInsetsListener listener) {
        // Unlike ViewCompat, a null listener is wrapped, not cleared.
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.onApplyWindowInsets(v, WindowInsetsCompat.toWindowInsetsCompat(insets)).toWindowInsets());
    }
}
