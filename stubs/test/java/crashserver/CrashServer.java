/* Replacement for the crash upload server, for tests: HTTPS for crash-upload.example:18088,
 * reached through the JVM's https proxy setting and trusted through javax.net.ssl.trustStore.
 * It decodes each upload's "data" parameter (hex, AES with the day key, deflate), keeps the
 * reports and answers {"code":"200"}. MockWebServer does the transport. */
package crashserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONObject;

public class CrashServer implements AutoCloseable {
    public static final String HOST = "crash-upload.example";

    private final MockWebServer server = new MockWebServer();
    private final List<JSONObject> reports = new CopyOnWriteArrayList<>();

    public CrashServer() throws Exception {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(HOST).build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(certificate).build();
        server.useHttps(serverCertificates.sslSocketFactory(), true);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }

            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) {
                    return peek().clearHeaders();
                }
                try {
                    reports.add(new JSONObject(decode(formValue(request.getBody().readUtf8(), "data"))));
                    return new MockResponse().setBody("{\"code\":\"200\"}");
                } catch (Exception e) {
                    return new MockResponse().setBody("{\"code\":\"400\"}");
                }
            }
        });
        server.start();

        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry(HOST, certificate.certificate());
        File store = File.createTempFile("crash-server", ".p12");
        store.deleteOnExit();
        try (OutputStream out = new FileOutputStream(store)) {
            trusted.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
    }

    /** The decoded reports, in the order they came. */
    public List<JSONObject> getReports() {
        return reports;
    }

    public int getRequestCount() {
        return server.getRequestCount();
    }

    private static String formValue(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        throw new IOException("no " + name);
    }

    /** Undoes CrashDataStore.encryptAes with today's key. */
    static String decode(String hex) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(new SimpleDateFormat("yyyyMMdd").format(new Date()).getBytes());
        StringBuilder key = new StringBuilder();
        for (byte b : digest) {
            key.append(String.format("%02X", b));
        }
        byte[] sealed = new byte[hex.length() / 2];
        for (int i = 0; i < sealed.length; i++) {
            sealed[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes(), "AES"));
        Inflater inflater = new Inflater();
        inflater.setInput(cipher.doFinal(sealed));
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!inflater.finished()) {
            plain.write(buffer, 0, inflater.inflate(buffer));
        }
        inflater.end();
        return plain.toString("UTF-8");
    }

    @Override
    public void close() throws IOException {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.shutdown();
    }
}
