/*
 * Stub server: a small stand-in for the outside services the apps call, which can't be reached here.
 * The start commands and the tests start it on a loopback port and point the apps' base URLs at it.
 * All base URLs lead to this one server, so it routes on each service's own path shapes, and a path
 * prefix per service (the one the served remote config gives that service's base URL) where two
 * services' paths would clash. Answers are computed from the data files (see Content) and the
 * request; what users change (sessions, bookmarks) is kept while it runs (see Accounts).
 * Run it on its own: java -cp <classes>:<gson.jar> stubs.server.StubServer [port]
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final String USERS = "/services/usermanagement/";
    private static final String BOOKMARKS = "/bookmark/bookmarks/";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Content content;
    private final Accounts accounts;
    /** The services in their own handler files, each asked in turn; one line each below. */
    private final List<Service> services = new ArrayList<>();
    private final Receipts receipts;

    private StubServer(HttpServer http, ExecutorService pool, Content content) {
        this.http = http;
        this.pool = pool;
        this.content = content;
        this.accounts = new Accounts(content);
        this.receipts = new Receipts(accounts);
        services.add(new MarketData(content));
        services.add(new MarketNews(content));
        services.add(new Watchlists());
        services.add(new StockAlerts(content, accounts));
        services.add(new Topics(content));
        services.add(new Newsletters(content, accounts));
        services.add(new Gifts());
        services.add(new Paywall(content, accounts));
        services.add(new Puzzles(content));
        services.add(new Recommended(content));
        services.add(new LegacyPaywall(dataDir(), accounts));
        services.add(new Legacy(dataDir()));
        services.add(receipts);
        services.add(new Registrations());
    }

    /** One service's answers: null when the request is not one of its paths. */
    interface Service {
        Reply route(Request request);
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        Content content = Content.load(dataDir());
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        StubServer server = new StubServer(http, pool, content);
        http.createContext("/", server::serve);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** For tests only: the receipt service answers paid (true) or unpaid (false, as it starts). */
    public void setReceiptsPaidForTests(boolean paid) {
        receipts.setPaid(paid);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server at " + server.baseUrl());
    }

    /** The system property stub.data, else the module's data folder seen from the module, the root or app/ and legacy/. */
    static Path dataDir() {
        String given = System.getProperty("stub.data");
        if (given != null) return Path.of(given);
        for (String candidate : List.of("data", "stubs/server/data", "../stubs/server/data")) {
            if (Files.isDirectory(Path.of(candidate))) return Path.of(candidate);
        }
        throw new IllegalStateException("stub server data not found; set -Dstub.data=<stubs/server/data>");
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(new Request(exchange));
        } catch (RuntimeException e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        byte[] bytes = reply.image != null ? reply.image
                : reply.body == null ? new byte[0] : reply.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.image != null ? reply.type : "application/json; charset=utf-8");
        if (reply.cookie != null) exchange.getResponseHeaders().add("Set-Cookie", reply.cookie);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private Reply route(Request request) {
        String path = request.path;
        if (path.startsWith("/android/remote_config")) return Reply.ok(content.remoteConfig(request.base()));
        if (path.startsWith("/android/config.app.")) return Reply.ok(content.data("app-config.json"));
        for (Service service : services) {
            Reply reply = service.route(request);
            if (reply != null) return reply;
        }
        if (path.equals("/app-navigation-menu/v2/")) return Reply.ok(content.sections());
        if (path.equals("/queryly/json.aspx")) {
            return Reply.ok(content.search(request.query("query", ""), request.intQuery("batchsize", 40), request.base()));
        }
        if (path.startsWith(USERS)) return accounts.users(request, path.substring(USERS.length()));
        if (path.startsWith(BOOKMARKS)) return accounts.bookmarks(request, path.substring(BOOKMARKS.length()));
        if (path.equals("/arc-image-resizer")) return Reply.ok(Content.resized(request.json()));
        Reply file = content.mediaFile(path);
        if (file != null) return file;
        if (request.method.equals("GET")) {
            // the web host: a section front or an article by its path
            JsonElement page = content.page(path, request.base());
            if (page != null) return Reply.ok(page);
        }
        return Reply.error(404, "no stub for " + request.method + " " + path);
    }

    /** One request: method, decoded path and query, headers and the JSON body. */
    static final class Request {
        final String method;
        final String path;
        private final Map<String, String> query = new HashMap<>();
        private final Map<String, List<String>> queries = new HashMap<>();
        private final HttpExchange exchange;

        Request(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(decode(key), decode(value));
                    queries.computeIfAbsent(decode(key), name -> new ArrayList<>()).add(decode(value));
                }
            }
        }

        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }

        String query(String name, String fallback) {
            return query.getOrDefault(name, fallback);
        }

        /** Every value of a query parameter given more than once. */
        List<String> queries(String name) {
            return queries.getOrDefault(name, List.of());
        }

        int intQuery(String name, int fallback) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** This server's address as the client reached it: "http://<Host>/". */
        String base() {
            String host = header("Host");
            if (host == null) host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
            return "http://" + host + "/";
        }

        /** The request body as text; "" when it can't be read. */
        String text() {
            try {
                return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return "";
            }
        }

        /** The request body as a JSON object; an empty or non-object body gives an empty object. */
        JsonObject json() {
            try {
                String text = text();
                JsonElement body = text.isBlank() ? null : JsonParser.parseString(text);
                return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    /** An answer: status, JSON body (null for none) and a cookie to set; or a file (a PNG image, a WAV) of its type. */
    static final class Reply {
        final int status;
        final JsonElement body;
        final String cookie;
        byte[] image;
        String type = "image/png";

        Reply(int status, JsonElement body, String cookie) {
            this.status = status;
            this.body = body;
            this.cookie = cookie;
        }

        static Reply ok(JsonElement body) {
            return new Reply(200, body, null);
        }

        static Reply png(byte[] image) {
            Reply reply = new Reply(200, null, null);
            reply.image = image;
            return reply;
        }

        static Reply file(byte[] bytes, String type) {
            Reply reply = png(bytes);
            reply.type = type;
            return reply;
        }

        static Reply error(int status, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("error", message);
            return new Reply(status, body, null);
        }
    }
}
