// Stand-in for a kotlin.text type under its shrunk name; the files only name the type.
package y4;

public final class d_2 {
}
