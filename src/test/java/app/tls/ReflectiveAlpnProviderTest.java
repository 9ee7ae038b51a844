package app.tls;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;

public class ReflectiveAlpnProviderTest {

    /** A socket with the hidden TLS-extension methods; the rest does nothing. */
    public static class ExtSocket extends SSLSocket {
        public boolean tickets;
        public String host;
        public byte[] alpn;
        public byte[] selected;

        public void setUseSessionTickets(boolean on) { tickets = on; }
        public void setHostname(String name) { host = name; }
        public void setAlpnProtocols(byte[] protocols) { alpn = protocols; }
        public byte[] getAlpnSelectedProtocol() { return selected; }

        public String[] getSupportedCipherSuites() { return null; }
        public String[] getEnabledCipherSuites() { return null; }
        public void setEnabledCipherSuites(String[] s) { }
        public String[] getSupportedProtocols() { return null; }
        public String[] getEnabledProtocols() { return null; }
        public void setEnabledProtocols(String[] p) { }
        public SSLSession getSession() { return null; }
        public void addHandshakeCompletedListener(HandshakeCompletedListener h) { }
        public void removeHandshakeCompletedListener(HandshakeCompletedListener h) { }
        public void startHandshake() { }
        public void setUseClientMode(boolean b) { }
        public boolean getUseClientMode() { return true; }
        public void setNeedClientAuth(boolean b) { }
        public boolean getNeedClientAuth() { return false; }
        public void setWantClientAuth(boolean b) { }
        public boolean getWantClientAuth() { return false; }
        public void setEnableSessionCreation(boolean b) { }
        public boolean getEnableSessionCreation() { return true; }
    }

    @Test
    public void worksOnlyOnASocketClassWithTheExtensions() throws Exception {
        ReflectiveAlpnProvider provider = new ReflectiveAlpnProvider(ExtSocket.class);
        ExtSocket socket = new ExtSocket();
        assertTrue(provider.isAvailable());
        provider.setProtocols(socket, "localhost", List.of("h2", "http/1.1"));
        assertTrue(socket.tickets);
        assertEquals("localhost", socket.host);
        assertArrayEquals("\u0002h2\u0008http/1.1".getBytes(StandardCharsets.UTF_8), socket.alpn);
        assertNull(provider.selectProtocol(socket));
        socket.selected = "h2".getBytes(StandardCharsets.UTF_8);
        assertEquals("h2", provider.selectProtocol(socket));

        SSLSocket plain = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
        assertFalse(provider.supportsProtocol(plain));
        provider.setProtocols(plain, "localhost", List.of("h2"));
        assertNull(provider.selectProtocol(plain));
        assertThrows(NoSuchMethodException.class, () -> new ReflectiveAlpnProvider(SSLSocket.class));
    }
}
