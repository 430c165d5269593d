// Stand-in for the app's API server (not the real one): a small HTTP server on this machine that
// answers the /v1 calls of the app from data held in memory, loaded from stubs/seed.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {
    public static final int PORT = 3000;
    /** cdn.example, where MainActivity's URL_PROJECT_USER_AVATAR_PREFIX points. */
    public static final int CDN_PORT = 80;

    /** One request: its query, form or multipart fields in params, uploaded files by field name. */
    public static class Req {
        public String method;
        public String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    public interface Handler {
        /** A JsonElement, a String or a byte[] for the body. */
        Object handle(Req req) throws Exception;
    }

    private static final Map<String, Handler> routes = new HashMap<>();
    private static HttpServer server;

    public static void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** Starts the server once in this JVM; a server already on the port (another loader's) is kept. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Db.load();
        registerAll();
        try {
            server = listen(PORT);
            listen(CDN_PORT);
        } catch (BindException e) {
            return;
        }
    }

    /** Routes each call of the app to the class that answers it. */
    static void registerAll() {
        Account.register();
        Staff.register();
        Profile.register();
        Projects.register();
        ProjectUsers.register();
        Sign.register();
        Messages.register();
        Evaluations.register();
        Works.register();
    }

    private static HttpServer listen(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        s.setExecutor(Executors.newFixedThreadPool(8));
        s.createContext("/", ApiServer::serve);
        s.start();
        return s;
    }

    private static void serve(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        parseQuery(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, req);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
        }
        Handler h = routes.get(req.method + " " + req.path);
        if (h == null) {
            h = routes.get("* " + req.path);
        }
        int status = 200;
        byte[] out;
        try {
            Object result = h == null ? null : h.handle(req);
            if (result == null) {
                status = 404;
                out = "not found".getBytes(StandardCharsets.UTF_8);
            } else if (result instanceof byte[]) {
                out = (byte[]) result;
            } else {
                out = (result instanceof JsonElement ? Db.gson.toJson((JsonElement) result) : result.toString())
                        .getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[stub] " + req.method + " " + req.path + " " + req.params.keySet() + " -> " + status);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("API stand-in listening on 127.0.0.1:" + PORT + " and :" + CDN_PORT);
    }
}
