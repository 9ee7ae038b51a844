// Stand-in for a merged library lambda under a shrunk name; here Firebase's library-version extractor, whose kind
// is l (11 targetSdk, 12 minSdk, 13 form factor, other installer).
package C;

public final class f_2 {
    public final int l;

    public f_2(int kind) {
        this.l = kind;
    }
}
