// Stand-in for an R8-merged class under its shrunk name: kind is the merge selector it is made with.
package C;

public final class n0_2 {
    public final int kind;

    public n0_2(int kind) {
        this.kind = kind;
    }
}
