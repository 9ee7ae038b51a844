/*
 * Passes the given class to ReflectiveProvider and adds nothing.
 */
package app.tls;

public final class ReflectiveAlpnProvider extends ReflectiveProvider {
    public ReflectiveAlpnProvider(Class cls) throws NoSuchMethodException {
        super(cls);
    }
}
