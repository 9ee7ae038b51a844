// Stand-in for kotlin.jvm.internal.Ref.ObjectRef under its shrunk name: l is the element.
package q4;

public final class r_2 {
    public Object l;
}
