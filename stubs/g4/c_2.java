// Stand-in for kotlin.coroutines.Continuation under its shrunk name.
package g4;

import kotlin.coroutines.Continuation;

public interface c_2 extends Continuation<Object> {
}
