// Stand-in for datatransport's LogEventDropped.Reason under its shrunk name (the library's own spelling).
package i2;

public enum c_2 {
    INVALID_PAYLOD(5);

    public final int number;

    c_2(int number) {
        this.number = number;
    }
}
