/*
 * Stub server: account creation and the activation email under base_urls.users ("api/v3/user",
 * "api/v3/user/activation"), the register service of the main app. A stand-in for the identity
 * service: accounts are kept in memory while the server runs, an email can be registered once, and
 * "sending" an activation email only checks that the account exists (nothing is mailed).
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Registrations implements StubServer.Service {
    private static final String USER = "/services/usermanagement/api/v3/user";
    private static final String ACTIVATION = USER + "/activation";

    /** email (lower case) -> the account as the service answers it */
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();

    @Override
    public StubServer.Reply route(StubServer.Request request) {
        if (!request.method.equals("POST")) return null;
        if (request.path.equals(USER)) return register(request.json());
        if (request.path.equals(ACTIVATION)) {
            String email = request.text().trim().toLowerCase();
            return accounts.containsKey(email)
                    ? new StubServer.Reply(200, null, null) : StubServer.Reply.error(404, "no account for " + email);
        }
        return null;
    }

    private StubServer.Reply register(JsonObject body) {
        String email = Content.text(body, "email").trim();
        String password = Content.text(body, "password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return refused("email", "NOT_EMAIL", "Please enter a valid email");
        if (password.length() < 8 || password.length() > 30) return refused("password", "WRONG_SIZE", "Must be 8 to 30 characters in length");
        JsonObject account = new JsonObject();
        account.addProperty("guid", UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8)).toString());
        account.addProperty("firstName", Content.text(body, "firstName"));
        account.addProperty("lastName", Content.text(body, "lastName"));
        account.addProperty("displayName", (Content.text(body, "firstName") + " " + Content.text(body, "lastName")).trim());
        account.addProperty("email", email);
        account.addProperty("isSubscriber", false);
        if (accounts.putIfAbsent(email.toLowerCase(), account) != null) {
            return refused("email", "ALREADY_TAKEN", "This email is already registered");
        }
        return StubServer.Reply.ok(account);
    }

    /** A 400 in the service's error shape: data.<field>.errors.<CODE> = message. */
    private static StubServer.Reply refused(String field, String code, String message) {
        JsonObject body = new JsonObject();
        body.add("data", fieldErrors(field, code, message));
        body.addProperty("error", "Bad Request");
        body.addProperty("message", message);
        return new StubServer.Reply(400, body, null);
    }

    /** The service's field errors: <field>.errors.<CODE> = message (the legacy paywall's sign-up answers them too). */
    static JsonObject fieldErrors(String field, String code, String message) {
        JsonObject errors = new JsonObject();
        errors.addProperty(code, message);
        JsonObject fieldErrors = new JsonObject();
        fieldErrors.add("errors", errors);
        JsonObject data = new JsonObject();
        data.add(field, fieldErrors);
        return data;
    }
}
