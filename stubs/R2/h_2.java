// Stand-in for Play Services' Task under its shrunk name (a type only).
package R2;

public abstract class h_2 {
}
