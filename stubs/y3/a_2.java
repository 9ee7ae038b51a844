// Stand-in for Firebase's LibraryVersion under its shrunk name: a name, b version.
package y3;

public final class a_2 {
    public final String a;

    public final String b;

    public a_2(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.a = libraryName;
        this.b = version;
    }
}
