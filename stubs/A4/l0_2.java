// Stand-in for kotlinx.coroutines.Job under its shrunk name: a is cancel.
package A4;

import java.util.concurrent.CancellationException;

public interface l0_2 {
    void a(CancellationException cause);
}
