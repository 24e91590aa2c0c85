/*
 * Stub server: what users change, kept in memory while the server runs. Sign-in is a plain stand-in
 * (not the real identity service): the login callback issues a session for the code it is given, and
 * the user it returns is never a subscriber. Bookmarks are kept per user hash id.
 * Paths are those of the main app's SessionService (under base_urls.users) and BookmarkService (under
 * base_urls.bookmark).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Accounts {
    private final Content content;
    /** session cookie value -> user */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** hash id -> article id -> bookmark item, oldest first */
    private final Map<String, LinkedHashMap<String, JsonObject>> bookmarks = new ConcurrentHashMap<>();

    Accounts(Content content) {
        this.content = content;
    }

    /** SessionService: login callback, profile, logout. */
    StubServer.Reply users(StubServer.Request request, String path) {
        switch (request.method + " " + path) {
            case "POST api/v4/login/callback": {
                String code = Content.text(request.json(), "code");
                if (code.isBlank()) return StubServer.Reply.error(400, "code is required");
                String session = UUID.randomUUID().toString();
                JsonObject user = user(code);
                sessions.put(session, user);
                return new StubServer.Reply(200, login(user), "SESSION=" + session + "; Path=/; HttpOnly");
            }
            case "GET api/v3/user": {
                JsonObject user = sessions.get(session(request));
                return user == null ? StubServer.Reply.error(401, "not signed in") : StubServer.Reply.ok(login(user));
            }
            case "DELETE api/v3/sessions/tgam":
                return sessions.remove(session(request)) == null
                        ? StubServer.Reply.error(401, "not signed in") : new StubServer.Reply(200, null, null);
            default:
                return StubServer.Reply.error(404, "no stub for " + request.method + " " + path);
        }
    }

    /** BookmarkService: page, add, remove. */
    StubServer.Reply bookmarks(StubServer.Request request, String path) {
        if (request.method.equals("GET") && path.equals("page/")) {
            List<JsonObject> saved = saved(request.query("hash_id", ""));
            int start = Math.max(0, request.intQuery("start", 0));
            int limit = Math.max(0, request.intQuery("limit", 100));
            JsonArray items = new JsonArray();
            saved.stream().skip(start).limit(limit).forEach(items::add);
            JsonObject page = new JsonObject();
            page.addProperty("total", saved.size());
            page.addProperty("start", start);
            page.addProperty("limit", limit);
            page.add("items", items);
            return StubServer.Reply.ok(page);
        }
        boolean add = request.method.equals("POST") && path.equals("add");
        boolean remove = request.method.equals("DELETE") && path.equals("remove");
        if (!add && !remove) return StubServer.Reply.error(404, "no stub for " + request.method + " " + path);
        JsonObject body = request.json();
        String hashId = Content.text(body, "hash_id");
        String articleId = Content.text(body, "article_id");
        if (hashId.isBlank() || articleId.isBlank()) return StubServer.Reply.error(400, "hash_id and article_id are required");
        boolean changed;
        synchronized (bookmarks) {
            LinkedHashMap<String, JsonObject> mine = bookmarks.computeIfAbsent(hashId, key -> new LinkedHashMap<>());
            changed = add ? mine.putIfAbsent(articleId, bookmark(articleId)) == null : mine.remove(articleId) != null;
        }
        JsonObject result = new JsonObject();
        result.addProperty("result", add || changed);
        return StubServer.Reply.ok(result);
    }

    /** A user's bookmarks, newest first. */
    private List<JsonObject> saved(String hashId) {
        List<JsonObject> saved;
        synchronized (bookmarks) {
            saved = new ArrayList<>(bookmarks.getOrDefault(hashId, new LinkedHashMap<>()).values());
        }
        Collections.reverse(saved);
        return saved;
    }

    /** A bookmark item as BookmarkItemResponseModel reads it, filled from the article when the data holds it. */
    JsonObject bookmark(String articleId) {
        JsonObject article = content.article(articleId);
        JsonObject item = new JsonObject();
        item.addProperty("id", articleId);
        item.addProperty("created", System.currentTimeMillis());
        if (article != null) {
            JsonObject story = content.story(article);
            item.addProperty("Title", Content.text(article, "title"));
            JsonObject ans = new JsonObject();
            ans.addProperty("type", "story");
            ans.addProperty("id", articleId);
            ans.addProperty("published", true);
            JsonObject body = new JsonObject();
            body.add("canonical_url", story.get("canonical_url"));
            body.add("display_date", story.get("display_date"));
            body.add("subheadlines", story.get("subheadlines"));
            body.add("credits", story.get("credits"));
            ans.add("body", body);
            item.add("ans", ans);
        }
        return item;
    }

    /** The same code always signs in the same stand-in user. */
    private static JsonObject user(String code) {
        String guid = UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString();
        JsonObject user = new JsonObject();
        user.addProperty("guid", guid);
        user.addProperty("firstName", "Test");
        user.addProperty("lastName", "User");
        user.addProperty("displayName", "Test User");
        user.addProperty("email", "user-" + guid.substring(0, 8) + "@example.invalid");
        user.addProperty("countryCode", "CA");
        user.addProperty("isSubscriber", false);
        return user;
    }

    /** The user of the request's session cookie, or null when not signed in. */
    JsonObject signedIn(StubServer.Request request) {
        return sessions.get(session(request));
    }

    static JsonObject login(JsonObject user) {
        JsonObject response = new JsonObject();
        response.add("user", user);
        response.add("extra", new JsonObject());
        return response;
    }

    /** The SESSION value of the request's Cookie header, or "". */
    private static String session(StubServer.Request request) {
        String cookies = request.header("Cookie");
        if (cookies == null) return "";
        for (String cookie : cookies.split(";")) {
            String trimmed = cookie.trim();
            if (trimmed.startsWith("SESSION=")) return trimmed.substring("SESSION=".length());
        }
        return "";
    }
}
