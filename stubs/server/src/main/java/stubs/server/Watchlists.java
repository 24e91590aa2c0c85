/*
 * Stub server: the Barchart watchlist service under the remote config's barchart watchlist_base_url
 * ("/barchart-watchlist/"): list, read (a list of one), create, change and delete a user's watchlists. The
 * user is the one the request's Barchart token names (else the token itself); the lists are kept while
 * the server runs.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Watchlists implements StubServer.Service {
    private static final String PREFIX = "/barchart-watchlist/v1/watchlists";

    /** token -> watchlist id -> watchlist, oldest first */
    private final Map<String, LinkedHashMap<String, JsonObject>> lists = new ConcurrentHashMap<>();

    @Override
    public StubServer.Reply route(StubServer.Request request) {
        if (!request.path.startsWith(PREFIX)) return null;
        String token = request.header("Authorization");
        if (token == null || token.replace("Bearer", "").isBlank()) return StubServer.Reply.error(401, "no token");
        String id = request.path.substring(PREFIX.length()).replaceAll("^/+|/+$", "");
        // the user a Barchart token from StockAlerts' sign-on names, else the token itself
        String user = StockAlerts.userOf(token) != null ? StockAlerts.userOf(token) : token.replace("Bearer ", "");
        LinkedHashMap<String, JsonObject> mine = lists.computeIfAbsent(user, key -> new LinkedHashMap<>());
        synchronized (mine) {
            if (id.isEmpty() && request.method.equals("GET")) {
                JsonArray all = new JsonArray();
                mine.values().forEach(all::add);
                return StubServer.Reply.ok(all);
            }
            if (id.isEmpty() && request.method.equals("POST")) {
                JsonObject body = request.json();
                if (Content.text(body, "name").isBlank()) return StubServer.Reply.error(400, "name is required");
                JsonObject list = new JsonObject();
                list.addProperty("id", UUID.randomUUID().toString());
                list.addProperty("isFavorite", false);
                list.addProperty("user", user);
                list.addProperty("context", "tgam");
                change(list, body, 0);
                mine.put(Content.text(list, "id"), list);
                return StubServer.Reply.ok(list);
            }
            JsonObject list = mine.get(id);
            if (list == null) return StubServer.Reply.error(404, "no watchlist " + id);
            switch (request.method) {
                case "GET": {
                    // one watchlist is read through the same call as all of them: a list of one
                    JsonArray one = new JsonArray();
                    one.add(list);
                    return StubServer.Reply.ok(one);
                }
                case "PUT":
                    change(list, request.json(), list.getAsJsonObject("system").get("sequence").getAsLong() + 1);
                    return StubServer.Reply.ok(list);
                case "DELETE":
                    mine.remove(id);
                    return new StubServer.Reply(200, null, null);
                default:
                    return StubServer.Reply.error(405, request.method + " not allowed");
            }
        }
    }

    /** Takes the name and entries the body gives (a missing one stays) and stamps the change. */
    private static void change(JsonObject list, JsonObject body, long sequence) {
        if (!Content.text(body, "name").isBlank()) list.add("name", body.get("name"));
        if (body.has("entries")) list.add("entries", body.get("entries"));
        if (!list.has("entries")) list.add("entries", new JsonArray());
        JsonObject system = new JsonObject();
        system.addProperty("sequence", sequence);
        system.addProperty("timestamp", System.currentTimeMillis());
        list.add("system", system);
    }
}
