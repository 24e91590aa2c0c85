/*
 * Stub server: newsletters. The web host's newsletters page ("/newsletters/") from
 * stubs/server/data/newsletters.json, and the signed-in user's subscriptions under base_urls.users
 * ("api/v3/user/newsletters"): list, subscribe, unsubscribe, kept per user while the server runs. A
 * newsletter that requires a subscription is refused to a user who is not a subscriber.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Newsletters implements StubServer.Service {
    private static final String PAGE = "/newsletters/";
    private static final String MINE = "/services/usermanagement/api/v3/user/newsletters";

    private final Accounts accounts;
    private final JsonObject page;
    /** code -> newsletter card */
    private final Map<String, JsonObject> cards = new LinkedHashMap<>();
    /** user guid -> subscribed codes */
    private final Map<String, Set<String>> subscribed = new ConcurrentHashMap<>();

    Newsletters(Content content, Accounts accounts) {
        this.accounts = accounts;
        JsonObject data = content.data("newsletters.json");
        for (JsonElement item : data.getAsJsonArray("items")) {
            JsonObject card = item.getAsJsonObject();
            if (Content.text(card, "item_type").equals("newsletter/card")) cards.put(Content.text(card, "newsletterCode"), card);
        }
        JsonObject main = new JsonObject();
        main.add("items", data.getAsJsonArray("items"));
        JsonObject regions = new JsonObject();
        regions.add("main-content", main);
        page = new JsonObject();
        page.add("name", data.get("name"));
        page.add("display_name", data.get("display_name"));
        page.add("regions", regions);
    }

    @Override
    public StubServer.Reply route(StubServer.Request request) {
        if (request.path.equals(PAGE) && request.method.equals("GET")) return StubServer.Reply.ok(page);
        if (!request.path.startsWith(MINE)) return null;
        JsonObject user = accounts.signedIn(request);
        if (user == null) return StubServer.Reply.error(401, "not signed in");
        Set<String> mine = subscribed.computeIfAbsent(Content.text(user, "guid"), key -> Collections.synchronizedSet(new LinkedHashSet<>()));
        String code = request.path.substring(MINE.length()).replaceAll("^/+|/+$", "");
        switch (request.method) {
            case "GET": {
                JsonArray codes = new JsonArray();
                new LinkedHashSet<>(mine).forEach(codes::add);
                return StubServer.Reply.ok(codes);
            }
            case "POST": {
                JsonObject card = cards.get(code);
                if (card == null) return StubServer.Reply.error(404, "no newsletter " + code);
                boolean allowed = !card.has("subsRequired") || !card.get("subsRequired").getAsBoolean() || user.get("isSubscriber").getAsBoolean();
                if (!allowed) return StubServer.Reply.error(403, "a subscription is required for " + code);
                mine.add(code);
                return result(true);
            }
            case "DELETE":
                return result(mine.removeAll(request.queries("codes")));
            default:
                return StubServer.Reply.error(405, request.method + " not allowed");
        }
    }

    private static StubServer.Reply result(boolean result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        return StubServer.Reply.ok(answer);
    }
}
