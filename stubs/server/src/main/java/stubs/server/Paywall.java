/*
 * Stub server: a stand-in for the main app's paywall decision service (the remote config's paywall base_url,
 * "/paywall/decision-engine") and its token service ("/services/usermanagement/public/v3/zephr/token"). The
 * decision comes from the access level in data/articles.json of the article the request names by id or path (else
 * the one the request names): "red" (subscribers only) gets the paywall, "yellow" (metered) the registration wall
 * for a reader who is not signed in, anything else no wall (a subscriber's app does not ask). The token is
 * issued for a signed-in session cookie only.
 */
package stubs.server;

import com.google.gson.JsonObject;

final class Paywall implements StubServer.Service {
    private final Content content;
    private final Accounts accounts;

    Paywall(Content content, Accounts accounts) {
        this.content = content;
        this.accounts = accounts;
    }

    @Override
    public StubServer.Reply route(StubServer.Request request) {
        if (request.method.equals("GET") && request.path.equals("/services/usermanagement/public/v3/zephr/token")) {
            JsonObject user = accounts.signedIn(request);
            if (user == null) return StubServer.Reply.error(401, "not signed in");
            JsonObject token = new JsonObject();
            token.addProperty("token", "jwt-" + Content.text(user, "id"));
            return StubServer.Reply.ok(token);
        }
        if (!request.method.equals("POST") || !request.path.equals("/paywall/decision-engine")) return null;
        JsonObject body = request.json();
        String contentId = Content.text(body, "contentId");
        // an article the app opened as a web page is named by its address alone
        String path = java.net.URI.create(Content.text(body, "path")).getPath();
        JsonObject article = content.articles().stream().filter(item -> Content.text(item, "id").equals(contentId)
                || Content.path(item).equals(path)).findFirst().orElse(null);
        String access = article != null && article.has("access") ? Content.text(article, "access") : Content.text(body, "accessLevel");
        boolean signedIn = !Content.text(body, "jwt").isBlank();
        String wall = access.equals("red") ? "paywall" : access.equals("yellow") && !signedIn ? "regwall" : "nowall";
        JsonObject value = new JsonObject();
        value.addProperty("key_zephrWallType", wall);
        value.addProperty("key_sophiGamTraceId", "trace-" + contentId);
        JsonObject answer = new JsonObject();
        answer.addProperty("sdkFeatureSlug", Content.text(body, "sdkFeatureSlug"));
        answer.addProperty("outputType", "JSON_COMPONENT");
        answer.addProperty("outputValue", value.toString());
        return StubServer.Reply.ok(answer);
    }
}
