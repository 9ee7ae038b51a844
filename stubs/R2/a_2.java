// Stand-in for Play Services' OnCompleteListener under its shrunk name: l is onComplete.
package R2;

public interface a_2 {
    void l(h_2 task);
}
