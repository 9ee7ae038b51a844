// Stand-in for Firebase Messaging's RequestDeduplicator under its shrunk name: b holds the pending requests by key.
package w3;

import androidx.collection.ArrayMap;

public final class j_2 {
    public final ArrayMap b = new ArrayMap();
}
