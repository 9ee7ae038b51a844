// Stand-in for the file-producing Function0 of a data store under a readable name.
package core;

import kotlin.jvm.functions.Function0;

public interface FileProducer extends Function0<Object> {
}
