// Stand-in for the site (http://shop.example) and the server (http://server.example) that the app
// talks to: one loopback server for both, reached through the JVM's proxy setting
// (http.proxyHost/http.proxyPort), so requests arrive with the absolute URL.
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

public class SiteServer implements HttpHandler {

    private static volatile String lastRegisterQuery;

    private final File www;

    private final File cacheRules;

    private HttpServer server;

    /** Serves stubs/site/www and stubs/site/cacherule.txt. */
    public SiteServer() {
        this(new File("stubs/site/www"), new File("stubs/site/cacherule.txt"));
    }

    public SiteServer(File www, File cacheRules) {
        this.www = www;
        this.cacheRules = cacheRules;
    }

    /** Starts on a free loopback port and returns it. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    /** Starts and points this JVM's HTTP proxy setting at it. */
    public int startAsProxy() throws IOException {
        int port = start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public void stop() {
        server.stop(0);
    }

    /** The query of the last registration (hs[action]=registerservlets), or null. */
    public static String lastRegisterQuery() {
        return lastRegisterQuery;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            if ("/ac/httpserver.html".equals(path) && query != null) {
                if (query.contains("hs[action]=getcacherule")) {
                    send(exchange, 200, "text/plain", Files.readAllBytes(cacheRules.toPath()));
                } else {
                    if (query.contains("hs[action]=registerservlets")) {
                        lastRegisterQuery = query;
                    }
                    send(exchange, 200, "text/plain", "ok".getBytes("UTF-8"));
                }
            } else if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
                send(exchange, 200, "text/html;charset=utf-8",
                        ("<html><body><p>received: " + body + "</p></body></html>").getBytes("UTF-8"));
            } else {
                File file = new File(www, path);
                if (file.isFile()) {
                    send(exchange, 200, contentType(path), Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream gz = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(gz);
            out.write(body);
            out.close();
            body = gz.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String contentType(String path) {
        if (path.endsWith(".html")) {
            return "text/html;charset=utf-8";
        } else if (path.endsWith(".css")) {
            return "text/css";
        } else if (path.endsWith(".js")) {
            return "application/javascript";
        } else if (path.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) > -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
