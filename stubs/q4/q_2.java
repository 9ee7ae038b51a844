// Stand-in for a kotlin.jvm.internal.Ref holder under its shrunk name; the files only name the type.
package q4;

public final class q_2 {
    public Object l;
}
