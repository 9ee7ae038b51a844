// Stand-in for kotlin.jvm.internal.Ref.BooleanRef under its shrunk name: l is the element.
package q4;

public final class n_2 {
    public boolean l;
}
