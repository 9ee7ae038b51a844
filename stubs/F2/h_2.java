// Stand-in for R8-merged statics; A is the owner's coroutine scope (viewModelScope), the scope of F2.AppServices.scopeOf.
package F2;

public final class h_2 {
    public static A4.y_2 A(Object owner) {
        return AppServices.scopeOf(owner);
    }
}
