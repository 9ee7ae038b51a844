// Stand-in for datatransport's EventStoreConfig under its shrunk name: b is loadBatchSize.
package m2;

public final class a_2 {
    public final int b;

    public a_2(int loadBatchSize) {
        this.b = loadBatchSize;
    }
}
