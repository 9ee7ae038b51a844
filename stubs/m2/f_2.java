// Stand-in for datatransport's SQLiteEventStore.Function under its shrunk name.
package m2;

public interface f_2 {
    Object apply(Object input);
}
