// Stand-in for kotlin.jvm.internal.markers.KMappedMarker under its shrunk name.
package r4;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface a_2 extends KMappedMarker {
}
