/*
 * Operations for application protocol negotiation on an SSLSocket: setting the offered protocols,
 * reading the chosen one and reporting availability.
 */
package app.tls;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public interface AlpnProvider {
    public String selectProtocol(SSLSocket socket) throws NoSuchMethodException;

    public boolean supportsProtocol(SSLSocket socket);

    public boolean isAvailable();

    public void setProtocols(SSLSocket socket, String hostname, List protocols) throws IOException, NoSuchMethodException;
}
