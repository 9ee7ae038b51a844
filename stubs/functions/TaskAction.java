// Stand-in for kotlin.jvm.functions.Function0 under a readable name.
package functions;

import kotlin.jvm.functions.Function0;

public interface TaskAction extends Function0<Object> {
}
