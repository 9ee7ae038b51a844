// Stand-in for datatransport's SQLiteEventStore.Metadata under its shrunk name: a key, b value.
package m2;

public final class g {
    public final String a;

    public final String b;

    public g(String key, String value) {
        this.a = key;
        this.b = value;
    }
}
