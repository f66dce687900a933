// Replacement for the shop's HTTP API (the real server cannot be had here): a small server on loopback with
// one data store for every placeholder API host, seeded from stubs/server/data.json. The app reaches it
// when the system property shop.server holds its address (see utils/Netutil.x_params).
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {
    /** The system property that Netutil.x_params reads. */
    public static final String PROPERTY = "shop.server";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern INDEX_FORM = Pattern.compile("(?:^|&)c=V2/([^&]+)");
    private static final Pattern PATH_FORM = Pattern.compile("^/*V2/+([^/]+)/+rest/*$", Pattern.CASE_INSENSITIVE);

    /** The one data store of all hosts: the seed file's JSON, changed in place by the endpoints. */
    public final JsonObject db;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;

    interface Endpoint {
        JsonObject handle(Request r);
    }

    public ShopServer(File seed) throws IOException {
        db = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        Chat.seed(db);
        Account.register(this);
        Members.register(this);
        Catalog.register(this);
        Orders.register(this);
    }

    void on(String name, Endpoint endpoint) {
        endpoints.put(name.toLowerCase(Locale.ROOT), endpoint);
    }

    /** Starts on the given port of 127.0.0.1 (0: any free one) and points the app at it. */
    public ShopServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.createContext("/download/", ex -> Account.download(this, ex));
        http.start();
        System.setProperty(PROPERTY, url());
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        System.clearProperty(PROPERTY);
    }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            Request r = new Request(ex);
            Endpoint endpoint = endpoints.get(endpointName(ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery()));
            synchronized (db) {
                answer = endpoint == null ? answer(-404, "no such path", null) : endpoint.handle(r);
            }
        } catch (RuntimeException e) {
            answer = answer(-500, String.valueOf(e), null);
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** "V2/X/rest" and "index.php?m=Api&c=V2/X&a=rest" both name endpoint x; case and repeated slashes don't count. */
    static String endpointName(String path, String query) {
        Matcher m = PATH_FORM.matcher(path);
        if (m.matches()) {
            return m.group(1).toLowerCase(Locale.ROOT);
        }
        if (path.replace("/", "").equalsIgnoreCase("index.php") && query != null) {
            m = INDEX_FORM.matcher(query);
            if (m.find()) {
                return m.group(1).toLowerCase(Locale.ROOT);
            }
        }
        return "";
    }

    static JsonObject answer(int status, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The row of table whose field key equals value, or null. */
    JsonObject find(String table, String key, String value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The next free id of a table, as a string. */
    String nextId(String table) {
        int max = 0;
        for (JsonElement e : table(table)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return String.valueOf(max + 1);
    }

    /**
     * The member a request acts for: member_id when it names one, else the member that its token is bound
     * to (Login, Author and Register bind it, LoginOut drops it); null when neither.
     */
    JsonObject member(Request r) {
        JsonObject m = find("members", "id", r.param("member_id"));
        if (m == null && !r.param("token").isEmpty()) {
            JsonObject binding = find("tokens", "token", r.param("token"));
            m = binding == null ? null : find("members", "id", binding.get("member_id").getAsString());
        }
        return m;
    }

    /** A request's query and form parameters together (the form wins), and its method override. */
    static class Request {
        final String method;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();

        Request(HttpExchange ex) throws IOException {
            parse(ex.getRequestURI().getRawQuery());
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            parse(body.toString("UTF-8"));
            for (String h : ex.getRequestHeaders().keySet()) {
                headers.put(h.toUpperCase(Locale.ROOT), ex.getRequestHeaders().getFirst(h));
            }
            String override = params.get("_method");
            method = (override != null ? override : ex.getRequestMethod()).toUpperCase(Locale.ROOT);
        }

        private void parse(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** The parameter's value, or "" when absent; the app sends "null" for an absent member id. */
        String param(String name) {
            String v = params.get(name);
            return v == null || v.equals("null") ? "" : v;
        }

        boolean has(String name) {
            return !param(name).isEmpty();
        }
    }

    /** Runs the server alone: java shopserver.ShopServer [port] [seed file]. */
    public static void main(String[] args) throws Exception {
        ShopServer s = new ShopServer(new File(args.length > 1 ? args[1] : "stubs/server/data.json"));
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8480);
        System.out.println("shop server at " + s.url());
    }
}
