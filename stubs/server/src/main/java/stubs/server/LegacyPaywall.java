/*
 * Stub server: the legacy app's sign-in and bookmark services, a plain stand-in. Under /legacy/paywall/ (the
 * config's paywallApiBaseUrl): email sign-in against the accounts of data/legacy/users.json and those signed up
 * while it runs (a session cookie per sign-in), the signed-in user, sign-out, sign-up, password reset, and the
 * store receipts, which it finds unpaid as a billing stand-in must (the user is never a subscriber). Under
 * /prod/bookmarks/ (the saved-bookmark service's paths): each signed-in user's saved article ids by hash id, a page
 * of them as the main app's bookmark items (Accounts), each with its article's address on this server.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class LegacyPaywall implements StubServer.Service {
    private static final String PAYWALL = "/legacy/paywall/";
    private static final String BOOKMARKS = "/prod/bookmarks/";
    private static final String COOKIE = "tgam_session";
    /** The display date as BookmarkArticleManager parses it. */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final Accounts accounts;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<String, List<String>> bookmarks = new LinkedHashMap<>();

    LegacyPaywall(Path dataDir, Accounts accounts) {
        this.accounts = accounts;
        try {
            JsonObject data = JsonParser.parseString(Files.readString(dataDir.resolve("legacy/users.json"), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement user : data.getAsJsonArray("users")) add(user.getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void add(JsonObject account) {
        JsonObject user = account.deepCopy();
        user.addProperty("guid", UUID.nameUUIDFromBytes(account.get("email").getAsString().getBytes(StandardCharsets.UTF_8)).toString());
        users.put(account.get("email").getAsString().toLowerCase(), user);
    }

    @Override
    public synchronized StubServer.Reply route(StubServer.Request request) {
        if (request.path.startsWith(BOOKMARKS)) return bookmarks(request, request.path.substring(BOOKMARKS.length()));
        if (!request.path.startsWith(PAYWALL)) return null;
        String path = request.path.substring(PAYWALL.length());
        String method = request.method;
        if (path.equals("sessions/tgam") && method.equals("POST")) {
            JsonObject body = request.json();
            JsonObject user = users.get(text(body, "username").toLowerCase());
            if (user == null || !user.get("password").getAsString().equals(text(body, "password"))) {
                return failure(401, "BAD_CREDENTIALS", "The email or password is not right.");
            }
            return signedIn(user);
        }
        if (path.equals("sessions/tgam") && method.equals("DELETE")) {
            if (sessions.remove(session(request)) == null) return failure(401, "NOT_SIGNED_IN", "No session.");
            JsonObject done = new JsonObject();
            done.addProperty("result", "success");
            return new StubServer.Reply(200, done, COOKIE + "=; Path=/; Max-Age=0");
        }
        if (path.equals("user") && method.equals("GET")) {
            JsonObject user = user(request);
            return user == null ? failure(401, "NOT_SIGNED_IN", "No session.") : StubServer.Reply.ok(loginAnswer(user));
        }
        if (path.equals("user") && method.equals("POST")) {
            JsonObject body = request.json();
            String email = text(body, "email");
            if (email.isEmpty() || text(body, "password").isEmpty()) return fieldFailure(400, "INVALID_INPUT", email.isEmpty() ? "email" : "password", "Email and password are needed.");
            if (users.containsKey(email.toLowerCase())) return fieldFailure(409, "EMAIL_ALREADY_EXISTS", "email", "An account uses this email.");
            add(body);
            StubServer.Reply reply = signedIn(users.get(email.toLowerCase()));
            return new StubServer.Reply(200, publicUser(users.get(email.toLowerCase())), reply.cookie);
        }
        if (path.equals("user/password/forgot") && method.equals("POST")) {
            JsonObject done = new JsonObject();
            done.addProperty("result", "success");
            return StubServer.Reply.ok(done);
        }
        if (path.equals("receipts") && method.equals("POST")) {
            JsonObject body = request.json();
            JsonObject receipt = new JsonObject();
            receipt.addProperty("receiptUuid", UUID.nameUUIDFromBytes(text(body, "data").getBytes(StandardCharsets.UTF_8)).toString());
            receipt.addProperty("marketProvider", text(body, "provider"));
            receipt.addProperty("isSubscribed", false);
            receipt.addProperty("expireTime", 0);
            return StubServer.Reply.ok(receipt);
        }
        if (path.startsWith("user/receipts/") && method.equals("POST")) {
            return failure(402, "NOT_SUBSCRIBED", "The receipt holds no paid subscription.");
        }
        return StubServer.Reply.error(404, "no legacy paywall stub for " + method + " " + path);
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private static StubServer.Reply failure(int status, String error, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("message", message);
        return new StubServer.Reply(status, body, null);
    }

    /** A sign-up failure as the sign-up form reads it: besides the error code, the field's messages in data.<field>.errors. */
    private static StubServer.Reply fieldFailure(int status, String error, String field, String message) {
        StubServer.Reply reply = failure(status, error, message);
        reply.body.getAsJsonObject().add("data", Registrations.fieldErrors(field, error, message));
        return reply;
    }

    private StubServer.Reply signedIn(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.get("email").getAsString().toLowerCase());
        return new StubServer.Reply(200, loginAnswer(user), COOKIE + "=" + token + "; Path=/");
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject shown = new JsonObject();
        for (String name : new String[] {"guid", "email", "firstName", "lastName"}) shown.addProperty(name, text(user, name));
        shown.addProperty("displayName", (text(user, "firstName") + " " + text(user, "lastName")).trim());
        shown.addProperty("isSubscriber", false);
        return shown;
    }

    private static JsonObject loginAnswer(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.add("user", publicUser(user));
        return answer;
    }

    private String session(StubServer.Request request) {
        String cookies = request.header("Cookie");
        if (cookies == null) return null;
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(COOKIE)) return pair[1];
        }
        return null;
    }

    private JsonObject user(StubServer.Request request) {
        String email = sessions.get(session(request));
        return email == null ? null : users.get(email);
    }

    /** The saved article ids of the user whose hash id (guid) the request names. */
    private StubServer.Reply bookmarks(StubServer.Request request, String path) {
        JsonObject body = request.method.equals("GET") ? new JsonObject() : request.json();
        String hashId = request.query("hash_id", text(body, "hash_id"));
        List<String> saved = bookmarks.computeIfAbsent(hashId, id -> new ArrayList<>());
        String articleId = request.query("article_id", text(body, "article_id"));
        JsonObject answer = new JsonObject();
        switch (path) {
            case "add":
                if (!saved.contains(articleId)) saved.add(0, articleId);
                answer.addProperty("article_id", articleId);
                return StubServer.Reply.ok(answer);
            case "remove":
                saved.remove(articleId);
                answer.addProperty("article_id", articleId);
                return StubServer.Reply.ok(answer);
            case "check":
                answer.addProperty("article_id", articleId);
                answer.addProperty("bookmarked", saved.contains(articleId));
                return StubServer.Reply.ok(answer);
            case "total":
                answer.addProperty("total", saved.size());
                return StubServer.Reply.ok(answer);
            case "page":
                int start = request.intQuery("start", 0);
                int limit = request.intQuery("limit", 25);
                JsonArray items = new JsonArray();
                for (String id : saved.subList(Math.min(start, saved.size()), Math.min(start + limit, saved.size()))) {
                    items.add(bookmark(id, request.base()));
                }
                answer.add("items", items);
                answer.addProperty("total", saved.size());
                return StubServer.Reply.ok(answer);
            default:
                return StubServer.Reply.error(404, "no legacy bookmark stub for " + path);
        }
    }

    /** A saved article as BookmarkArticleManager reads it: the main app's bookmark item, at the legacy article's address. */
    private JsonObject bookmark(String articleId, String base) {
        JsonObject item = accounts.bookmark(articleId);
        if (!item.has("ans")) return item;
        JsonObject body = item.getAsJsonObject("ans").getAsJsonObject("body");
        body.addProperty("canonical_url", base + body.get("canonical_url").getAsString().substring(1));
        body.addProperty("display_date", DATE.format(Instant.parse(body.get("display_date").getAsString())));
        return item;
    }
}
