// Stand-in for the update server (https://updates.example): a static HTTPS file server on 127.0.0.1:443.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class UpdateServer {
    private static final char[] PASSWORD = "changeit".toCharArray();

    private final HttpsServer server;

    private UpdateServer(HttpsServer server) {
        this.server = server;
    }

    /**
     * Serves root on https://updates.example/ (127.0.0.1:443) with a fresh self-signed certificate,
     * which this JVM's HttpsURLConnection is made to trust.
     */
    public static UpdateServer start(File root) throws Exception {
        File dir = Files.createTempDirectory("update-server").toFile();
        File store = new File(dir, "server.p12");
        Process keytool = new ProcessBuilder(
            System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "updates",
            "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=updates.example",
            "-ext", "SAN=dns:updates.example", "-storetype", "PKCS12", "-keystore", store.getPath(),
            "-storepass", "changeit", "-keypass", "changeit")
            .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream input = new FileInputStream(store)) {
            keys.load(input, PASSWORD);
        }
        store.delete();
        dir.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keyManagers.getKeyManagers(), null, null);

        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("updates", keys.getCertificate("updates"));
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trustManagers.getTrustManagers(), null);
        // This is JVM-wide: afterwards, HttpsURLConnections on the default factory trust only this
        // certificate, so other HTTPS hosts fail verification.
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        File base = root.getCanonicalFile();
        server.createContext("/", exchange -> serve(exchange, base));
        server.start();
        return new UpdateServer(server);
    }

    private static void serve(HttpExchange exchange, File root) throws IOException {
        try (exchange) {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            // The canonical path must stay under root, so paths that climb out with .. and
            // directories get 404.
            if (!file.isFile() || !file.toPath().startsWith(root.toPath())) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type",
                file.getName().endsWith(".json") ? "application/json" : "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream output = exchange.getResponseBody()) {
                Files.copy(file.toPath(), output);
            }
        }
    }

    public void stop() {
        server.stop(0);
    }
}
