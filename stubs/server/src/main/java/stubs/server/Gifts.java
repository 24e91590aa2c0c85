/*
 * Stub server: the gift-article service under the remote config's bririRa base_url ("/gift/"): a
 * user's gift links, adding one within the share limit the app sends (a content already gifted counts
 * once), and deleting them all. Kept per user uuid while the server runs.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Gifts implements StubServer.Service {
    private static final String PREFIX = "/gift/";

    /** user uuid -> content id -> gift link */
    private final Map<String, LinkedHashMap<String, JsonObject>> gifts = new ConcurrentHashMap<>();

    @Override
    public StubServer.Reply route(StubServer.Request request) {
        if (!request.path.startsWith(PREFIX)) return null;
        String call = request.method + " " + request.path.substring(PREFIX.length());
        JsonObject body = request.method.equals("POST") ? request.json() : new JsonObject();
        String uuid = request.method.equals("POST") ? Content.text(body, "uuid") : request.query("uuid", "");
        if (uuid.isBlank()) return StubServer.Reply.error(400, "uuid is required");
        LinkedHashMap<String, JsonObject> mine = gifts.computeIfAbsent(uuid, key -> new LinkedHashMap<>());
        synchronized (mine) {
            switch (call) {
                case "GET gift-article-get": {
                    JsonArray items = new JsonArray();
                    mine.values().forEach(items::add);
                    JsonObject answer = new JsonObject();
                    answer.add("items", items);
                    return StubServer.Reply.ok(answer);
                }
                case "POST gift-article-validate":
                case "POST gift-article-add": {
                    String contentId = Content.text(body, "contentId");
                    if (contentId.isBlank()) return StubServer.Reply.error(400, "contentId is required");
                    int limit = body.has("shareLimit") ? body.get("shareLimit").getAsInt() : 0;
                    boolean allowed = mine.containsKey(contentId) || mine.size() < limit;
                    if (allowed && call.endsWith("add") && !mine.containsKey(contentId)) mine.put(contentId, gift(contentId));
                    JsonObject answer = new JsonObject();
                    answer.addProperty("added", allowed);
                    return StubServer.Reply.ok(answer);
                }
                case "GET gift-article-delete": {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("deleted", !mine.isEmpty());
                    answer.addProperty("total", mine.size());
                    mine.clear();
                    return StubServer.Reply.ok(answer);
                }
                default:
                    return StubServer.Reply.error(404, "no gift call " + call);
            }
        }
    }

    private static JsonObject gift(String contentId) {
        long now = System.currentTimeMillis();
        JsonObject gift = new JsonObject();
        gift.addProperty("hashId", UUID.randomUUID().toString().replace("-", ""));
        gift.addProperty("timestampGenerated", now);
        gift.addProperty("timestampLastAccess", now);
        gift.addProperty("linkStatus", "active");
        gift.addProperty("contentId", contentId);
        gift.addProperty("numberOfAccesses", 0);
        gift.addProperty("active", true);
        return gift;
    }
}
