// Stand-in for Firebase's ComponentFactory under its shrunk name: b is create.
package e3;

public interface e {
    Object b(D0.n_2 container);
}
