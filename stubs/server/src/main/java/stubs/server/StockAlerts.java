/*
 * Stub server: the Barchart token and stock alerts. The user management's single sign-on
 * ("public/v3/user/sso") gives a signed-in user (Accounts) a Barchart token whose payload names the
 * user; the alerts service under the remote config's barchart alerts_base_url ("/barchart-alerts/")
 * creates, lists, reads, starts or stops and deletes that user's alerts. An alert's symbol must be an
 * instrument of stubs/server/data/market.json; a price alert whose target the last price has already
 * passed comes back triggered. Under the push base URL ("/barchart-push/v2/registrations") a user's device
 * registers for (POST) and leaves (DELETE) the alert pushes. The alerts and registrations are kept while the
 * server runs; the token is not signed.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class StockAlerts implements StubServer.Service {
    private static final String SSO = "/services/usermanagement/public/v3/user/sso";
    private static final String ALERTS = "/barchart-alerts/";
    private static final String PUSH = "/barchart-push/v2/registrations";
    private static final int GREATER_THAN = 2;

    private final Accounts accounts;
    private final Map<String, JsonObject> instruments = new LinkedHashMap<>();
    /** user id -> alert id -> alert, oldest first */
    private final Map<String, LinkedHashMap<String, JsonObject>> alerts = new ConcurrentHashMap<>();
    /** user id -> the registration of the device that takes the user's alert pushes */
    private final Map<String, JsonObject> registrations = new ConcurrentHashMap<>();

    StockAlerts(Content content, Accounts accounts) {
        this.accounts = accounts;
        content.data("market.json").getAsJsonArray("instruments")
                .forEach(item -> instruments.put(Content.text(item.getAsJsonObject(), "symbol"), item.getAsJsonObject()));
    }

    @Override
    public StubServer.Reply route(StubServer.Request request) {
        if (request.path.equals(SSO) && request.method.equals("GET")) return token(request);
        if (!request.path.startsWith(ALERTS) && !request.path.equals(PUSH)) return null;
        String userId = userOf(request.header("Authorization"));
        if (userId == null) return StubServer.Reply.error(401, "no valid token");
        if (request.path.equals(PUSH)) return registration(request, userId);
        String path = request.path.substring(ALERTS.length()).replaceAll("^/+|/+$", "");
        LinkedHashMap<String, JsonObject> mine = alerts.computeIfAbsent(userId, key -> new LinkedHashMap<>());
        synchronized (mine) {
            if (path.equals("alerts") && request.method.equals("POST")) return create(request.json(), userId, mine);
            if (path.startsWith("alerts/users/")) {
                if (!path.endsWith("/" + userId)) return StubServer.Reply.error(403, "another user's alerts");
                if (request.method.equals("PUT")) return startOrStop(request.json(), mine);
                JsonArray all = new JsonArray();
                mine.values().forEach(all::add);
                return StubServer.Reply.ok(all);
            }
            JsonObject alert = mine.get(path.substring("alerts/".length()));
            if (!path.startsWith("alerts/") || alert == null) return StubServer.Reply.error(404, "no alert " + path);
            switch (request.method) {
                case "GET":
                    return StubServer.Reply.ok(alert);
                case "DELETE":
                    mine.remove(Content.text(alert, "alert_id"));
                    return StubServer.Reply.ok(alert);
                default:
                    return StubServer.Reply.error(405, request.method + " not allowed");
            }
        }
    }

    /** A token for the session's user, valid for an hour; 401 when nobody is signed in. */
    /** A device registering for the user's alert pushes (answered with its registration) or leaving them. */
    private StubServer.Reply registration(StubServer.Request request, String userId) {
        if (request.method.equals("POST")) {
            registrations.put(userId, request.json());
            return StubServer.Reply.ok(registrations.get(userId));
        }
        if (!request.method.equals("DELETE")) return StubServer.Reply.error(405, request.method + " not allowed");
        JsonObject status = new JsonObject();
        boolean removed = registrations.remove(userId) != null;
        status.addProperty("code", removed ? 200 : 404);
        status.addProperty("message", removed ? "unregistered" : "not registered");
        return StubServer.Reply.ok(status);
    }

    private StubServer.Reply token(StubServer.Request request) {
        JsonObject user = accounts.signedIn(request);
        if (user == null) return StubServer.Reply.error(401, "not signed in");
        JsonObject claims = new JsonObject();
        claims.addProperty("userId", Content.text(user, "guid"));
        claims.addProperty("exp", Instant.now().getEpochSecond() + 3600);
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        JsonObject answer = new JsonObject();
        answer.addProperty("token", encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".unsigned");
        return StubServer.Reply.ok(answer);
    }

    /** The userId of a bearer token this server gave, or null. */
    static String userOf(String authorization) {
        if (authorization == null) return null;
        String[] parts = authorization.replace("Bearer ", "").trim().split("\\.");
        if (parts.length != 3) return null;
        try {
            JsonElement claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            String userId = Content.text(claims.getAsJsonObject(), "userId");
            return userId.isBlank() ? null : userId;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The alert the body describes, for a known symbol; a price alert already passed is triggered. */
    private StubServer.Reply create(JsonObject body, String userId, Map<String, JsonObject> mine) {
        if (!userId.equals(Content.text(body, "user_id"))) return StubServer.Reply.error(403, "another user's alert");
        JsonArray conditions = body.has("conditions") ? body.getAsJsonArray("conditions") : new JsonArray();
        if (conditions.size() == 0) return StubServer.Reply.error(400, "conditions are required");
        JsonObject condition = conditions.get(0).getAsJsonObject();
        JsonObject target = condition.getAsJsonObject("property").getAsJsonObject("target");
        JsonObject instrument = instruments.get(Content.text(target, "identifier"));
        if (instrument == null) return StubServer.Reply.error(404, "no instrument " + Content.text(target, "identifier"));

        JsonObject alert = body.deepCopy();
        String now = Instant.now().toString();
        alert.addProperty("alert_id", UUID.randomUUID().toString());
        alert.addProperty("create_date", now);
        alert.addProperty("alert_state", "Inactive");
        if ("price".equals(Content.text(body, "alert_type"))) {
            JsonObject operator = condition.getAsJsonObject("operator");
            double targetPrice = Double.parseDouble(Content.text(operator, "operand"));
            double last = instrument.getAsJsonObject("values").get("lastPrice").getAsDouble();
            boolean above = operator.get("operator_id").getAsInt() == GREATER_THAN;
            boolean passed = above ? last > targetPrice : last < targetPrice;
            // the operator's words, as the alert's card shows them
            JsonObject display = new JsonObject();
            display.addProperty("medium", above ? "above" : "below");
            alert.getAsJsonArray("conditions").get(0).getAsJsonObject().getAsJsonObject("operator").add("display", display);
            if (passed) {
                alert.addProperty("alert_state", "Triggered");
                alert.addProperty("last_trigger_date", now);
            }
        }
        mine.put(Content.text(alert, "alert_id"), alert);
        return StubServer.Reply.ok(alert);
    }

    /** Starts or stops one alert and answers all of the user's alerts. */
    private static StubServer.Reply startOrStop(JsonObject body, Map<String, JsonObject> mine) {
        JsonObject alert = mine.get(Content.text(body, "alert_id"));
        if (alert == null) return StubServer.Reply.error(404, "no alert " + Content.text(body, "alert_id"));
        if (!"Triggered".equals(Content.text(alert, "alert_state"))) {
            boolean start = "Starting".equals(Content.text(body, "alert_state"));
            alert.addProperty("alert_state", start ? "Active" : "Inactive");
            if (start) alert.addProperty("last_start_date", Instant.now().toString());
        }
        JsonArray all = new JsonArray();
        mine.values().forEach(all::add);
        return StubServer.Reply.ok(all);
    }
}
