// Stand-in for kotlin.coroutines.intrinsics.CoroutineSingletons under its shrunk name; i4.i_2 maps it to the real marker.
package h4;

public enum a_2 {
    COROUTINE_SUSPENDED
}
