// Stand-in for Firebase's Component under its shrunk name: f is its factory.
package e3;

public final class b_2 {
    public final e f;

    public b_2(e factory) {
        this.f = factory;
    }
}
