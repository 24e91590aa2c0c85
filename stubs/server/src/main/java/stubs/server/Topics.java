/*
 * Stub server: the topics service under the remote config's base_urls.topics ("/topics/"): the topics
 * to follow (each section and each author of the articles), search and defaults, follow and unfollow
 * kept per user hash id while the server runs, and the articles of a topic or of a user's topics.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

final class Topics implements StubServer.Service {
    private static final String PREFIX = "/topics/";

    private final Content content;
    /** slug -> topic (id, name, slug, type "topic" or "author") */
    private final Map<String, JsonObject> topics = new LinkedHashMap<>();
    /** hash id -> followed slugs, in the order followed */
    private final Map<String, Set<String>> follows = new ConcurrentHashMap<>();

    Topics(Content content) {
        this.content = content;
        for (JsonObject article : content.articles()) {
            topic(Content.text(article, "section"), "topic");
            topic(Content.text(article, "author"), "author");
        }
    }

    private void topic(String name, String type) {
        String slug = slug(name);
        if (slug.isEmpty() || topics.containsKey(slug)) return;
        JsonObject topic = new JsonObject();
        topic.addProperty("id", type + "-" + slug);
        topic.addProperty("name", type.equals("topic") ? name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1) : name);
        topic.addProperty("slug", slug);
        topic.addProperty("type", type);
        topics.put(slug, topic);
    }

    private static String slug(String name) {
        return name.toLowerCase(Locale.ROOT).trim().replaceAll("[^a-z0-9]+", "-");
    }

    @Override
    public StubServer.Reply route(StubServer.Request request) {
        if (!request.path.startsWith(PREFIX)) return null;
        String call = request.method + " " + request.path.substring(PREFIX.length());
        switch (call) {
            case "POST v1/user/topic/follow":
            case "POST v1/user/author/follow":
            case "POST v1/user/topic/unfollow":
            case "POST v1/user/author/unfollow": {
                JsonObject body = request.json();
                String hashId = Content.text(body, "hashId");
                String slug = Content.text(body, "topicSlug");
                if (hashId.isBlank() || !topics.containsKey(slug)) return StubServer.Reply.error(400, "hashId and a known topicSlug are required");
                Set<String> mine = follows.computeIfAbsent(hashId, key -> java.util.Collections.synchronizedSet(new LinkedHashSet<>()));
                if (call.endsWith("unfollow")) mine.remove(slug); else mine.add(slug);
                return new StubServer.Reply(200, null, null);
            }
            case "GET v1/topic/articlesbyslugs": {
                List<String> slugs = List.of(request.query("slugs", "").split(","));
                return StubServer.Reply.ok(topicArticles(slugs, request.query("sortDirection", "desc"), 0, request.intQuery("limit", 10)));
            }
            case "GET v1/user/topics": {
                List<String> mine = new ArrayList<>(follows.getOrDefault(request.query("hashId", ""), Set.of()));
                int index = Math.max(0, request.intQuery("index", 0));
                int limit = Math.max(0, request.intQuery("limit", 10));
                JsonArray list = new JsonArray();
                mine.stream().skip(index).limit(limit)
                        .forEach(slug -> list.add(topicArticles(List.of(slug), "desc", 0, request.intQuery("articleLimit", 4))));
                JsonObject answer = new JsonObject();
                answer.addProperty("total", mine.size());
                // 0 when this page is the last, which ends the app's paging
                answer.addProperty("nextIndex", index + limit < mine.size() ? index + limit : 0);
                answer.add("topics", list);
                return StubServer.Reply.ok(answer);
            }
            case "GET search": {
                String query = request.query("query", "").toLowerCase(Locale.ROOT);
                JsonObject data = new JsonObject();
                data.add("authors", found(query, "author", request.intQuery("limitAuthors", 10)));
                data.add("topics", found(query, "topic", request.intQuery("limitTopics", 10)));
                JsonObject answer = new JsonObject();
                answer.add("data", data);
                return StubServer.Reply.ok(answer);
            }
            case "GET default": {
                JsonArray groups = new JsonArray();
                groups.add(group("Sections", "topic"));
                groups.add(group("Authors", "author"));
                return StubServer.Reply.ok(groups);
            }
            default: {
                // the web host's page of a topic or author (/topics/<slug>/): a front of its articles, newest first
                String slug = call.startsWith("GET ") ? call.substring(4).replaceAll("/+$", "") : "";
                if (!topics.containsKey(slug)) return StubServer.Reply.error(404, "no topics call " + call);
                JsonArray items = new JsonArray();
                topicArticles(List.of(slug), "desc", 0, Integer.MAX_VALUE).getAsJsonArray("items").forEach(items::add);
                return StubServer.Reply.ok(content.front("topics/" + slug, items));
            }
        }
    }

    /** The articles of the given slugs (a section's or an author's), as TopicArticles. */
    private JsonObject topicArticles(List<String> slugs, String direction, int index, int limit) {
        Comparator<JsonObject> byDate = Comparator.comparing(article -> Content.text(article, "published"));
        List<JsonObject> matching = content.articles().stream()
                .filter(article -> slugs.contains(slug(Content.text(article, "section"))) || slugs.contains(slug(Content.text(article, "author"))))
                .sorted("asc".equalsIgnoreCase(direction) ? byDate : byDate.reversed())
                .collect(Collectors.toList());
        JsonObject topic = topics.getOrDefault(slugs.get(0), new JsonObject());
        JsonObject answer = new JsonObject();
        answer.addProperty("topicId", Content.text(topic, "id"));
        answer.addProperty("authorTopic", Content.text(topic, "type").equals("author"));
        answer.addProperty("name", Content.text(topic, "name"));
        answer.addProperty("slug", String.join(",", slugs));
        answer.addProperty("score", 1.0);
        answer.addProperty("storyline", false);
        answer.addProperty("total", matching.size());
        answer.addProperty("nextIndex", Math.min(matching.size(), index + limit));
        JsonArray items = new JsonArray();
        matching.stream().skip(index).limit(limit).forEach(article -> items.add(content.story(article)));
        answer.add("items", items);
        return answer;
    }

    private JsonArray found(String query, String type, int limit) {
        JsonArray found = new JsonArray();
        topics.values().stream()
                .filter(topic -> Content.text(topic, "type").equals(type) && Content.text(topic, "name").toLowerCase(Locale.ROOT).contains(query))
                .limit(limit)
                .forEach(topic -> {
                    JsonObject item = new JsonObject();
                    item.add("item", topic);
                    found.add(item);
                });
        return found;
    }

    private JsonObject group(String name, String type) {
        JsonArray items = new JsonArray();
        topics.values().stream().filter(topic -> Content.text(topic, "type").equals(type)).forEach(items::add);
        JsonObject group = new JsonObject();
        group.addProperty("name", name);
        group.add("items", items);
        return group;
    }
}
