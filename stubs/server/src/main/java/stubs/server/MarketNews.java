/*
 * Stub server: the market news service (the remote config's base_urls.articles_financial, asked with a
 * "render" header): a content query or a section's path gives its articles from data/articles.json,
 * newest first, as a labelled list of stories; app-top-company-news/{symbol}/ gives the newest article
 * that names the symbol in its "symbols".
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class MarketNews implements StubServer.Service {
    private static final String TOP = "/app-top-company-news/";
    private static final String QUERY = "/app-content-query/";

    private final Content content;

    MarketNews(Content content) {
        this.content = content;
    }

    @Override
    public StubServer.Reply route(StubServer.Request request) {
        if (!request.method.equals("GET")) return null;
        String path = request.path;
        if (path.startsWith(TOP)) {
            String symbol = path.substring(TOP.length()).replace("/", "");
            return StubServer.Reply.ok(answer(path, symbol, "Top story", 1, article -> names(article, symbol)));
        }
        if (request.header("render") == null) return null;
        String key = path.replaceAll("^/+|/+$", "").toLowerCase();
        if (path.startsWith(QUERY)) {
            // market news: the articles of the business and investing sections
            String query = key.substring(QUERY.length() - 1);
            return StubServer.Reply.ok(answer(path, query, "Market news", Integer.MAX_VALUE, article -> {
                String section = Content.text(article, "section");
                return section.startsWith("business") || section.startsWith("investing");
            }));
        }
        return StubServer.Reply.ok(answer(path, key, key, Integer.MAX_VALUE, article -> {
            String section = Content.text(article, "section");
            return section.equals(key) || section.startsWith(key + "/");
        }));
    }

    private static boolean names(JsonObject article, String symbol) {
        JsonElement symbols = article.get("symbols");
        if (symbols == null || !symbols.isJsonArray()) return false;
        for (JsonElement each : symbols.getAsJsonArray()) {
            if (each.getAsString().equalsIgnoreCase(symbol)) return true;
        }
        return false;
    }

    private JsonObject answer(String path, String id, String label, int limit, Predicate<JsonObject> keep) {
        JsonArray items = new JsonArray();
        List<JsonObject> articles = content.articles().stream().filter(keep)
                .sorted(Comparator.comparing((JsonObject article) -> Content.text(article, "published")).reversed())
                .limit(limit).toList();
        articles.forEach(article -> items.add(content.story(article)));
        JsonObject list = new JsonObject();
        list.addProperty("label", label);
        list.addProperty("id", id);
        list.add("items", items);
        JsonObject answer = new JsonObject();
        answer.addProperty("requestUri", path);
        answer.add("content", list);
        answer.addProperty("checksum", Integer.toHexString(items.hashCode()));
        return answer;
    }
}
