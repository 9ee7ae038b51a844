// Stand-in for androidx.collection.ArrayMap under its shrunk name.
package j;

import java.util.HashMap;

public final class e extends HashMap {
}
