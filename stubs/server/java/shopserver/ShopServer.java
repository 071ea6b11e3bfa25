// Stands in for the shop's back-end server behind http(s)://api.shop.example, which can't be had
// here: the 50 /api/ paths ProtocolInteractUtil posts to (form POST of md5Code + reqPacket, or
// multipart for upload/picture), answered {statusCode, statusInfo, respBody} with state kept in
// memory (Shop) and the catalogue read from stubs/server/catalog.json (Catalog). It also serves
// what its answers link to: the placeholder images (/images/*.png from stubs/server/images),
// uploaded pictures (/upload/...), goods detail pages (/goods/<id>.html) and its pages
// (/pages/join.html, /pages/mc_rule.html, /pages/newcomer.html).
//
// Reached the way the app's URLs name it: stubs/hosts maps api.shop.example to 127.0.0.1 (given to
// the JVM as -Djdk.net.hosts.file) and the server listens on 127.0.0.1 port 80 (http://) and port
// 443 (https://, for the account calls that carry a password or SMS code), serving the same paths
// and state on both. For HTTPS it stands in for the shop server's certificate with a self-signed
// one for api.shop.example, with its key, in stubs/server/shop-server.p12 (PKCS12, password
// "shopserver"); the test JVM trusts it as its trust store (javax.net.ssl.trustStore in pom.xml).
// Tests and the start command call ShopServer.start() in-process. The data folder is stubs/server
// under the working directory.
//
// SMS codes are written to System.out, as the SMS gateway would send them. Nothing over HTTP marks
// an order paid: that is the payment provider's notification, which only tests send, through
// notifyPaid. The other static methods below are likewise the outside world, for tests.
package shopserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer implements HttpHandler {

    public static final String BASE = "http://api.shop.example";
    // The HttpServer, the HttpsServer and the handler serving both, kept JVM-wide: each Robolectric
    // sandbox loads its own copy of this class, and the copy whose start() ran last serves (with its
    // own state).
    private static final String SERVER_KEY = "shopserver.httpServer", HTTPS_KEY = "shopserver.httpsServer",
            OWNER_KEY = "shopserver.handler";
    private static final char[] KEYSTORE_PASSWORD = "shopserver".toCharArray();

    private static ShopServer handler;
    private final Shop shop;
    private final File dir;

    private ShopServer(File dir) throws IOException {
        this.dir = dir;
        this.shop = new Shop(new Catalog(new File(dir, "catalog.json")));
    }

    /**
     * Starts the server on 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (HTTPS) once per JVM; later calls
     * only make this copy the one serving both.
     */
    public static synchronized void start() {
        try {
            if (handler == null) {
                handler = new ShopServer(new File("stubs/server"));
            }
            Properties jvm = System.getProperties();
            synchronized (jvm) {
                HttpServer server = (HttpServer) jvm.get(SERVER_KEY);
                HttpsServer secure = (HttpsServer) jvm.get(HTTPS_KEY);
                if (server == null) {
                    server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
                    server.start();
                    jvm.put(SERVER_KEY, server);
                    secure = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
                    secure.setHttpsConfigurator(new HttpsConfigurator(tls(new File(handler.dir, "shop-server.p12"))));
                    secure.start();
                    jvm.put(HTTPS_KEY, secure);
                } else if (jvm.get(OWNER_KEY) == handler) {
                    return;
                } else {
                    server.removeContext("/");
                    secure.removeContext("/");
                }
                server.createContext("/", handler);
                secure.createContext("/", handler);
                jvm.put(OWNER_KEY, handler);
            }
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("shop server could not start", e);
        }
    }

    /** TLS with the server's certificate for api.shop.example (self-signed) and its key, from the keystore. */
    private static SSLContext tls(File keystore) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, KEYSTORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    /**
     * The payment provider's notification (for tests only): outTradeNo, an order or group order
     * id, is paid. An order moves to 2 (express), 4 (self-pickup) or 3 (store delivery), a group
     * order to 1.
     */
    public static void notifyPaid(String outTradeNo) {
        synchronized (handler.shop) {
            handler.shop.paid(outTradeNo);
        }
    }

    /** The last verification code sent to this phone for reqType (1 register, 2 forgot, 3 modify, 4 login), or null. */
    public static String smsCode(String phone, int reqType) {
        synchronized (handler.shop) {
            return handler.shop.sms.get(phone + "#" + reqType);
        }
    }

    /** The courier's tracking feed: an event for an express order on its way (state 2). */
    public static void courierEvent(String orderId, String context) {
        synchronized (handler.shop) {
            handler.shop.courier(orderId, context);
        }
    }

    /** The deal's validity runs out for an unused group order (1), which becomes expired (4). */
    public static void expire(String groupOrderId) {
        synchronized (handler.shop) {
            handler.shop.expire(groupOrderId);
        }
    }

    static String md5Hex(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/api/")) {
                api(ex, path.substring(5), body);
            } else if (path.matches("/images/[\\w.]+\\.png") && new File(dir, path).isFile()) {
                send(ex, 200, "image/png", Files.readAllBytes(new File(dir, path).toPath()));
            } else if (path.startsWith("/upload/") && picture(path.substring(8)) != null) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", picture(path.substring(8)));
            } else if (path.matches("/(goods|pages)/\\w+\\.html") && page(path) != null) {
                send(ex, 200, "text/html; charset=UTF-8", page(path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private byte[] picture(String name) {
        synchronized (shop) {
            return shop.pictures.get(name);
        }
    }

    private String page(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
        String html;
        if (path.startsWith("/goods/")) {
            JsonObject g = shop.catalog.goods.get(name);
            if (g == null) {
                return null;
            }
            html = "<h3>" + Catalog.s(g, "goodsName") + "</h3><p>" + Catalog.s(g, "detail") + "</p>";
            for (com.google.gson.JsonElement image : g.getAsJsonArray("goodsImages")) {
                html += "<img src=\"" + image.getAsString() + "\" width=\"100%\"/>";
            }
        } else {
            html = Catalog.s(shop.catalog.root.getAsJsonObject("pages"), name);
        }
        return html == null ? null : "<html><head><meta charset=\"utf-8\"/></head><body>" + html + "</body></html>";
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> fields = type != null && type.startsWith("multipart/form-data") ? multipart(body, type) : form(body);
        String packet = fields.get("reqPacket") == null ? null : new String(fields.get("reqPacket"), StandardCharsets.UTF_8);
        String md5 = fields.get("md5Code") == null ? null : new String(fields.get("md5Code"), StandardCharsets.UTF_8);
        JsonObject answer;
        synchronized (shop) {
            try {
                if (packet == null || !md5Hex(packet).equals(md5)) {
                    throw Shop.fail("201", "请求校验失败");
                }
                JsonObject respBody = shop.handle(path, JsonParser.parseString(packet).getAsJsonObject(), fields);
                if (respBody == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer = Catalog.o("statusCode", "200", "statusInfo", "成功", "respBody", respBody);
            } catch (Shop.Fail f) {
                answer = Catalog.o("statusCode", f.code, "statusInfo", f.getMessage());
            }
        }
        send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, byte[]> form(byte[] body) throws IOException {
        Map<String, byte[]> fields = new HashMap<String, byte[]>();
        for (String pair : new String(body, StandardCharsets.US_ASCII).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes(StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** multipart/form-data parts by name; a file part's name also gives "<name>.filename". */
    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        Matcher b = BOUNDARY.matcher(type);
        b.find();
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.US_ASCII);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers), filename = FILENAME.matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                if (filename.find()) {
                    parts.put(name.group(1) + ".filename", filename.group(1).getBytes(StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int k = Math.max(0, from); k <= data.length - pattern.length; k++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[k + j] != pattern[j]) {
                    continue outer;
                }
            }
            return k;
        }
        return -1;
    }
}
