// Stand-in for datatransport's ClientHealthMetricsStore under its shrunk name (a type only).
package m2;

public interface c_2 {
}
