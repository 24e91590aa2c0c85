/*
 * Stub server: the store-receipt service under base_urls.users ("api/v3/receipts"): saving a receipt,
 * checking it, and linking it to the signed-in user. This is a stand-in for the store's billing check:
 * every receipt answers unpaid (an expire time of 0) and a linked user stays a non-subscriber. Only
 * tests may set it to paid, through StubServer.setReceiptsPaidForTests.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Receipts implements StubServer.Service {
    private static final String RECEIPTS = "/services/usermanagement/api/v3/receipts";
    private static final String LINK = "/services/usermanagement/api/v3/user/receipts/";
    private static final long PAID_DAYS_MS = 30L * 24 * 60 * 60 * 1000;

    private final Accounts accounts;
    /** receipt uuid -> the receipt the app sent (id, data, provider) */
    private final Map<String, JsonObject> receipts = new ConcurrentHashMap<>();
    private volatile boolean paid;

    Receipts(Accounts accounts) {
        this.accounts = accounts;
    }

    void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public StubServer.Reply route(StubServer.Request request) {
        String path = request.path;
        if (path.equals(RECEIPTS) && request.method.equals("POST")) {
            JsonObject body = request.json();
            if (Content.text(body, "id").isBlank() || Content.text(body, "data").isBlank()) {
                return StubServer.Reply.error(400, "id and data are required");
            }
            String uuid = UUID.randomUUID().toString();
            receipts.put(uuid, body);
            return StubServer.Reply.ok(answer(uuid));
        }
        if (path.startsWith(RECEIPTS + "/") && path.endsWith("/verify") && request.method.equals("GET")) {
            String uuid = path.substring(RECEIPTS.length() + 1, path.length() - "/verify".length());
            return receipts.containsKey(uuid) ? StubServer.Reply.ok(answer(uuid)) : StubServer.Reply.error(404, "no receipt " + uuid);
        }
        if (path.startsWith(LINK) && path.endsWith("/link") && request.method.equals("POST")) {
            String uuid = path.substring(LINK.length(), path.length() - "/link".length());
            if (!receipts.containsKey(uuid)) return StubServer.Reply.error(404, "no receipt " + uuid);
            JsonObject user = accounts.signedIn(request);
            if (user == null) return StubServer.Reply.error(401, "not signed in");
            // a paid receipt makes the signed-in user a subscriber for the rest of the session
            if (paid) user.addProperty("isSubscriber", true);
            JsonObject linked = user.deepCopy();
            linked.addProperty("isSubscriber", paid);
            return StubServer.Reply.ok(Accounts.login(linked));
        }
        return null;
    }

    private JsonObject answer(String uuid) {
        JsonObject answer = new JsonObject();
        answer.addProperty("receiptUuid", uuid);
        answer.addProperty("expireTime", paid ? System.currentTimeMillis() + PAID_DAYS_MS : 0L);
        answer.addProperty("marketProvider", Content.text(receipts.get(uuid), "provider"));
        return answer;
    }
}
