// Stand-in for the app's domains and backend: a small HTTPS server on this machine (JDK HttpsServer, okhttp-tls certificate).
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The app's domains on this machine, over HTTPS. Public API:
 * <ul>
 * <li>{@code DomainServer.start()} starts a server on a free localhost port; {@code start(443)} on port 443, where the
 * code's fixed hosts ({@link #FIXED_HOSTS}, mapped to this machine by the tests' hosts file) are reached. The first
 * start makes the run trust the servers' root (PKCS12 trust store through the {@code javax.net.ssl.*} properties):
 * start one before the first OkHttpClient is built. {@link #host} is {@code "localhost:<port>"}, the domain to hand
 * the app; {@link #stop()} stops it.</li>
 * <li>It serves, for HEAD and GET: {@code /health}, {@code /health.png} and {@code /} (200), the domain-list file
 * {@code /prod/domains.json} ({@link #domainList} as JSON, encrypted with the counterpart of {@code security.decrypt}),
 * and the startup-config file ({@link #startupConfig}) at {@code /backup1afjk/app2-in-test.json} and
 * {@code /prod/app2-in-test.json}; any other path answers 404.</li>
 * <li>{@link #route(String, Handler)} adds or replaces the handler of a path: it sees the {@link Call} (method, path,
 * query, headers (case-insensitive: {@code headers.getFirst(name)}), body) and answers a {@link Reply} (status, body,
 * content type); a handler that throws answers 500.</li>
 * <li>{@link #failWith(String, int)} makes a path answer that status (e.g. 500 or 403), {@link #drop(String)} makes it
 * close the connection unanswered, until {@link #restore(String)} or {@link #restoreAll()}.</li>
 * </ul>
 */
public final class DomainServer {
    public static final List<String> FIXED_HOSTS = List.of("assets.host.example", "cdn.example");
    private static final int DROP = -1;
    private static final SSLContext TLS = trustedContext();

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    public static final class Call {
        public final String method;
        public final String path;
        public final String query;
        public final Headers headers;
        public final String body;

        Call(String method, String path, String query, Headers headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    public static final class Reply {
        public final int status;
        public final String body;
        public final String contentType;

        public Reply(int status, String body) {
            this(status, body, "application/json; charset=utf-8");
        }

        public Reply(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    public final int port;
    public final String host;
    public volatile List<String> domainList = List.of();
    public volatile String startupConfig = "{}";
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private final HttpsServer server;

    private DomainServer(int port) throws IOException {
        Handler ok = call -> new Reply(200, "ok", "text/plain; charset=utf-8");
        route("/health", ok);
        route("/health.png", ok);
        route("/", call -> new Reply(200, "<html><body>ok</body></html>", "text/html; charset=utf-8"));
        route("/prod/domains.json", call -> new Reply(200, encrypt(new Gson().toJson(domainList)), "text/plain"));
        Handler config = call -> new Reply(200, startupConfig);
        route("/backup1afjk/app2-in-test.json", config);
        route("/prod/app2-in-test.json", config);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(TLS));
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::serve);
        server.start();
        this.port = server.getAddress().getPort();
        this.host = "localhost:" + this.port;
    }

    public static DomainServer start() {
        return start(0);
    }

    public static DomainServer start(int port) {
        try {
            return new DomainServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void failWith(String path, int status) {
        failures.put(path, status);
    }

    public void drop(String path) {
        failures.put(path, DROP);
    }

    public void restore(String path) {
        failures.remove(path);
    }

    public void restoreAll() {
        failures.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            Call call = new Call(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(), new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Integer failure = failures.get(path);
            if (failure != null && failure == DROP) return; // closing an unanswered exchange drops the connection
            Handler handler = routes.get(path);
            Reply reply;
            try {
                reply = failure != null ? new Reply(failure, "failed") : handler == null ? new Reply(404, "not found") : handler.handle(call);
            } catch (Exception e) {
                reply = new Reply(500, String.valueOf(e));
            }
            byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
            boolean empty = body.length == 0 || "HEAD".equals(call.method);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, empty ? -1 : body.length);
            if (!empty) exchange.getResponseBody().write(body);
        }
    }

    /** Counterpart of security.decrypt: AES (ECB, PKCS#5 padding) under the domain-list key, as Base64. */
    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(security.DomainListCipherKt.DOMAIN_LIST_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Makes a root and the servers' certificate, and has the run trust the root. */
    private static SSLContext trustedContext() {
        try {
            // One root for the whole JVM, whichever class loader (e.g. each Robolectric sandbox) loads this class.
            String pem = System.getProperty("standin.root");
            HeldCertificate root = pem != null ? HeldCertificate.decode(pem)
                    : new HeldCertificate.Builder().certificateAuthority(0).commonName("stand-in root").build();
            System.setProperty("standin.root", root.certificatePem() + root.privateKeyPkcs8Pem());
            HeldCertificate.Builder leaf = new HeldCertificate.Builder().commonName("localhost").addSubjectAlternativeName("localhost");
            for (String name : FIXED_HOSTS) leaf.addSubjectAlternativeName(name);
            HandshakeCertificates certificates = new HandshakeCertificates.Builder()
                    .heldCertificate(leaf.signedBy(root).build(), root.certificate()).build();
            char[] password = "stand-in".toCharArray();
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, password);
            trust.setCertificateEntry("stand-in-root", root.certificate());
            File file = File.createTempFile("stand-in-trust", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                trust.store(out, password);
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            // HttpURLConnection keeps the default factory it first built: hand it one that trusts the root.
            HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                    .addTrustedCertificate(root.certificate()).addPlatformTrustedCertificates().build().sslSocketFactory());
            return certificates.sslContext();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
