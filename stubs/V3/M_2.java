// Stand-in for datatransport's EventInternal and its Builder under one shrunk name: a is addMetadata, c is build
// (and toBuilder): each gives an independent copy.
package V3;

import java.util.HashMap;

public final class M_2 {
    public final String transportName;

    public final byte[] payload;

    public final HashMap<String, String> metadata = new HashMap<>();

    public M_2(String transportName, byte[] payload) {
        this.transportName = transportName;
        this.payload = payload;
    }

    public M_2 a(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    public M_2 c() {
        M_2 copy = new M_2(transportName, payload);
        copy.metadata.putAll(metadata);
        return copy;
    }
}
