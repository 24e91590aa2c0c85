/*
 * Stub server: the recommendation service under the remote config's base_urls.recommended
 * ("/recommended/"): for each sub request, the newest articles of its section (any section when none
 * is given), leaving out the content ids it lists, up to its limit.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class Recommended implements StubServer.Service {
    private static final String PREFIX = "/recommended/";

    private final Content content;

    Recommended(Content content) {
        this.content = content;
    }

    @Override
    public StubServer.Reply route(StubServer.Request request) {
        if (!request.path.startsWith(PREFIX) || !request.method.equals("POST")) return null;
        JsonObject body = request.json();
        if (!body.has("sub_requests")) return StubServer.Reply.error(400, "sub_requests is required");
        JsonArray sections = new JsonArray();
        int position = 0;
        for (JsonElement element : body.getAsJsonArray("sub_requests")) {
            JsonObject sub = element.getAsJsonObject();
            String section = Content.text(sub, "section");
            List<String> seen = List.of(Content.text(sub, "last_content_ids").split(","));
            JsonArray items = new JsonArray();
            content.articles().stream()
                    .filter(article -> section.isEmpty() || Content.text(article, "section").equals(section))
                    .filter(article -> !seen.contains(Content.text(article, "id")))
                    .limit(sub.has("limit") ? sub.get("limit").getAsInt() : 12)
                    .forEach(article -> items.add(item(article, request.base())));
            JsonObject answer = new JsonObject();
            answer.addProperty("request_id", Content.text(body, "visitor_id") + "-" + position);
            answer.add("widget_id", sub.get("widget_id"));
            answer.addProperty("container_position", String.valueOf(position++));
            answer.add("recommendations", items);
            sections.add(answer);
        }
        return StubServer.Reply.ok(sections);
    }

    private static JsonObject item(JsonObject article, String base) {
        JsonObject item = new JsonObject();
        JsonArray byline = new JsonArray();
        byline.add(Content.text(article, "author"));
        item.add("byline", byline);
        item.addProperty("category", Content.text(article, "section"));
        item.addProperty("content_id", Content.text(article, "id"));
        item.addProperty("content_type", "article");
        item.addProperty("deck", Content.text(article, "subtitle"));
        item.addProperty("label", Content.text(article, "section"));
        item.addProperty("protection_product", article.has("access") ? Content.text(article, "access") : "free");
        item.addProperty("published_at", Content.text(article, "published"));
        item.addProperty("updated_at", Content.text(article, "published"));
        item.addProperty("section", Content.text(article, "section"));
        item.addProperty("sponsored", false);
        item.addProperty("title", Content.text(article, "title"));
        item.addProperty("url", base + Content.path(article).substring(1));
        item.addProperty("word_count", String.join(" ", article.getAsJsonArray("body").toString()).split("\\s+").length);
        item.add("picture_rel", new JsonArray());
        return item;
    }
}
