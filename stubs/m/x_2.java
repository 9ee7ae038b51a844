// Stand-in for androidx.compose.animation.core.AnimationSpec (a type only).
package m;

public interface x_2 {
}
