/*
 * Drives TLS extensions on sockets of one class through reflection. The constructor looks up all
 * four methods up front and throws NoSuchMethodException if any is missing, so a built provider
 * can call every one of them. supportsProtocol limits every call to instances of that class.
 * setProtocols configures the socket ahead of the handshake and selectProtocol reads the agreed
 * protocol after it; a failed reflective call becomes an AssertionError.
 */
package app.tls;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * TLS extensions for one SSLSocket class through its own public methods, found by reflection:
 * session tickets, the SNI host name, the ALPN protocol list and the negotiated protocol.
 */
public class ReflectiveProvider implements AlpnProvider {
    public final Class socketClass;
    public final Method setUseSessionTickets;
    public final Method setHostname;
    public final Method getAlpnSelectedProtocol;
    public final Method setAlpnProtocols;

    public ReflectiveProvider(Class socketClass) throws NoSuchMethodException {
        this.socketClass = socketClass;
        // getMethod finds public methods only, inherited ones included.
        this.setUseSessionTickets = socketClass.getMethod("setUseSessionTickets", boolean.class);
        this.setHostname = socketClass.getMethod("setHostname", String.class);
        this.getAlpnSelectedProtocol = socketClass.getMethod("getAlpnSelectedProtocol");
        this.setAlpnProtocols = socketClass.getMethod("setAlpnProtocols", byte[].class);
    }

    /**
     * The constructor has found every method, so the provider can always be used.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean supportsProtocol(SSLSocket socket) {
        return socketClass.isInstance(socket);
    }

    /**
     * Turns session tickets on, sets SNI when a host is given and offers the protocols, each as a
     * length-prefixed name (the ALPN wire form).
     */
    @Override
    public void setProtocols(SSLSocket socket, String hostname, List protocols) {
        // A socket of another class is left untouched.
        if (!supportsProtocol(socket)) {
            return;
        }
        // Each name is one length byte followed by its UTF-8 bytes; ["h2", "http/1.1"] becomes
        // 2,'h','2',8,'h','t','t','p','/','1','.','1', 12 bytes in all.
        ByteArrayOutputStream names = new ByteArrayOutputStream();
        for (Object protocol : protocols) {
            byte[] name = protocol.toString().getBytes(StandardCharsets.UTF_8);
            names.write(name.length);
            names.write(name, 0, name.length);
        }
        // The bytes are built before any socket call, so a protocol whose toString throws leaves
        // the socket unchanged; tickets, SNI and ALPN are then set in that order.
        invoke(setUseSessionTickets, socket, true);
        // Without a host name, no SNI is set.
        if (hostname != null) {
            invoke(setHostname, socket, hostname);
        }
        invoke(setAlpnProtocols, socket, names.toByteArray());
    }

    /**
     * The protocol the handshake agreed on, or null when there is none or the socket is not ours.
     */
    @Override
    public String selectProtocol(SSLSocket socket) {
        if (!supportsProtocol(socket)) {
            return null;
        }
        // A null array means no protocol was agreed and gives null; otherwise the bytes are
        // decoded as UTF-8.
        byte[] selected = (byte[]) invoke(getAlpnSelectedProtocol, socket);
        return selected == null ? null : new String(selected, StandardCharsets.UTF_8);
    }

    private static Object invoke(Method method, SSLSocket socket, Object... args) {
        try {
            // InvocationTargetException wraps whatever the socket method threw; it and access
            // failures both become an unchecked AssertionError that carries the original cause.
            return method.invoke(socket, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new AssertionError(e);
        }
    }
}
