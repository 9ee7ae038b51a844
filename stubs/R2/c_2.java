// Stand-in for Play Services' Continuation under its shrunk name: c is then.
package R2;

public interface c_2 {
    Object c(h_2 task);
}
