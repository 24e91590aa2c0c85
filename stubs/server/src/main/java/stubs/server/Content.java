/*
 * Stub server: the content the apps read, built from the data files in stubs/server/data into the
 * shapes the main app's response models read (their Gson @SerializedName names): the remote config,
 * the navigation menu, section fronts (each with an ad slot), articles (with a recommendation widget; those of media.json with their photos,
 * audio and video, and the files of these; the image resizer) and search results. Nothing here is a fixed answer:
 * each is computed from the data and the request.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class Content {
    private final JsonObject remoteConfig;
    private final JsonObject sections;
    private final List<JsonObject> articles = new ArrayList<>();
    /** media.json's articles: served by their path, listed nowhere. */
    private final List<JsonObject> media = new ArrayList<>();
    private final Set<String> sectionPaths = new HashSet<>();
    private Path dir;

    private Content(JsonObject remoteConfig, JsonObject sections, JsonArray articles) {
        this.remoteConfig = remoteConfig;
        this.sections = sections;
        articles.forEach(article -> this.articles.add(article.getAsJsonObject()));
        // newest first, as fronts and search list them
        this.articles.sort(Comparator.comparing((JsonObject article) -> published(article)).reversed());
        collectPaths(sections);
    }

    static Content load(Path dir) throws IOException {
        Content content = new Content(read(dir.resolve("remote-config.json")), read(dir.resolve("sections.json")),
                read(dir.resolve("articles.json")).getAsJsonArray("articles"));
        content.dir = dir;
        content.data("media.json").getAsJsonArray("articles").forEach(article -> content.media.add(article.getAsJsonObject()));
        return content;
    }

    /** Another data file of the folder, read when the service that needs it starts. */
    JsonObject data(String name) {
        try {
            return read(dir.resolve(name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The articles, newest first. */
    List<JsonObject> articles() {
        return articles;
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void collectPaths(JsonObject node) {
        for (JsonElement child : node.getAsJsonArray("children")) {
            sectionPaths.add(trim(child.getAsJsonObject().get("path").getAsString()));
            collectPaths(child.getAsJsonObject());
        }
    }

    /** The remote config with every "{base}" set to this server's address. */
    JsonElement remoteConfig(String base) {
        return served(remoteConfig, base);
    }

    JsonElement sections() {
        return served(sections, "");
    }

    /** A copy without the "_about" note, with "{base}" in strings replaced by base. */
    private static JsonElement served(JsonElement element, String base) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            element.getAsJsonObject().entrySet().stream()
                    .filter(entry -> !entry.getKey().equals("_about"))
                    .forEach(entry -> copy.add(entry.getKey(), served(entry.getValue(), base)));
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            element.getAsJsonArray().forEach(item -> copy.add(served(item, base)));
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(element.getAsString().replace("{base}", base));
        }
        return element;
    }

    JsonObject article(String id) {
        return articles.stream().filter(article -> text(article, "id").equals(id)).findFirst().orElse(null);
    }

    /** A GET on the web host: an article by its path, else the front of a section in the menu; null if neither. */
    JsonElement page(String path, String base) {
        String key = trim(path);
        for (JsonObject article : articles) {
            if (trim(path(article)).equals(key)) return articleResponse(article, base);
        }
        for (JsonObject article : media) {
            if (trim(path(article)).equals(key)) return articleResponse(article, base);
        }
        if (!key.equals("homepage") && !sectionPaths.contains(key)) return null;
        JsonArray items = new JsonArray();
        for (JsonObject article : articles) {
            String section = text(article, "section");
            if (key.equals("homepage") || section.equals(key) || section.startsWith(key + "/")) items.add(story(article));
            // the front's ad slot, after its first story
            if (items.size() == 1) items.add(ad(key, base));
        }
        return front(key, items);
    }

    /** A section front's (or the puzzles page's) ad item: its unit path and page are the section's, its targeting the section and its path's parts. */
    static JsonObject ad(String key, String base) {
        JsonObject properties = new JsonObject();
        properties.addProperty("adpg", key);
        String[] parts = key.split("/");
        for (int i = 0; i < parts.length; i++) properties.addProperty("pp" + i, parts[i]);
        JsonObject ad = new JsonObject();
        ad.addProperty("type", "ad");
        ad.addProperty("commercial_path", "/" + key);
        ad.addProperty("page_url", base + key + "/");
        ad.add("ad_properties", properties);
        return ad;
    }

    /** A section front (a page-builder page named key) listing the given stories. */
    JsonObject front(String key, JsonArray items) {
        JsonObject mainContent = new JsonObject();
        mainContent.addProperty("location", "main-content");
        mainContent.add("items", items);
        JsonObject regions = new JsonObject();
        regions.add("main-content", mainContent);
        JsonObject tracking = new JsonObject();
        tracking.addProperty("section", key);
        tracking.addProperty("page_type", "section");
        JsonObject front = new JsonObject();
        front.addProperty("layout", "section");
        front.addProperty("name", key);
        front.addProperty("outputType", "app");
        front.add("regions", regions);
        front.add("tracking", tracking);
        front.addProperty("checksum", Integer.toHexString(items.hashCode()));
        return front;
    }

    /** A list item in the content API's story shape (as DalraBex's NewsItem and the bookmark "ans" read it). */
    JsonObject story(JsonObject article) {
        JsonObject story = new JsonObject();
        story.addProperty("_id", text(article, "id"));
        story.addProperty("type", "story");
        story.addProperty("canonical_url", path(article));
        story.addProperty("display_date", text(article, "published"));
        story.add("headlines", basic(text(article, "title")));
        story.add("subheadlines", basic(text(article, "subtitle")));
        story.add("credits", credits(article));
        story.add("promo_items", new JsonObject());
        JsonObject restrictions = new JsonObject();
        restrictions.addProperty("content_code", access(article));
        story.add("content_restrictions", restrictions);
        return story;
    }

    /** An article in the shape ArticleResponse reads, its items as ArticleMapper2 parses them. */
    private JsonObject articleResponse(JsonObject article, String base) {
        long published = published(article).toEpochMilli();
        String url = base + trim(path(article)) + "/";
        JsonArray items = new JsonArray();
        items.add(item("title", text(article, "title")));
        JsonObject byline = item("byline", "By " + text(article, "author"));
        byline.add("authors", credits(article).get("by"));
        items.add(byline);
        JsonObject date = new JsonObject();
        date.addProperty("type", "date");
        date.addProperty("content", published);
        items.add(date);
        for (JsonElement paragraph : article.getAsJsonArray("body")) {
            JsonObject item = item("sanitized_html", paragraph.getAsString());
            item.addProperty("mime", "text/plain");
            items.add(item);
        }
        String files = base + "media/" + text(article, "id") + "/";
        if (article.has("gallery")) {
            JsonArray images = new JsonArray();
            for (JsonElement photo : article.getAsJsonArray("gallery")) {
                JsonObject image = new JsonObject();
                image.addProperty("type", "image");
                image.addProperty("imageURL", files + text(photo.getAsJsonObject(), "name") + ".png");
                image.add("imageWidth", photo.getAsJsonObject().get("width"));
                image.add("imageHeight", photo.getAsJsonObject().get("height"));
                image.addProperty("fullcaption", text(photo.getAsJsonObject(), "caption"));
                images.add(image);
            }
            JsonObject gallery = item("gallery", "");
            gallery.addProperty("title", text(article, "title"));
            gallery.add("images", images);
            items.add(gallery);
        }
        JsonObject video = article.getAsJsonObject("video");
        if (video != null) {
            JsonObject item = item("video", "");
            item.addProperty("mediaURL", files + "video.mp4");
            item.addProperty("imageURL", files + "still.png");
            item.add("imageWidth", video.get("width"));
            item.add("imageHeight", video.get("height"));
            item.add("duration", video.get("seconds"));
            item.addProperty("fullcaption", text(video, "caption"));
            items.add(item);
        }
        JsonObject audio = article.getAsJsonObject("audio");
        if (audio != null) {
            JsonObject item = item("audio", "");
            item.addProperty("stream_url_male", files + "audio.wav");
            item.add("duration", audio.get("seconds"));
            items.add(item);
        }
        // an article's further items (embeds such as a newsletter sign-up card), as the mapper reads them
        if (article.has("items")) article.getAsJsonArray("items").forEach(items::add);
        JsonObject response = new JsonObject();
        if (audio != null) {
            response.addProperty("audioFile", files + "audio.wav");
            response.add("audioDuration", audio.get("seconds"));
        }
        response.addProperty("webview", false);
        response.addProperty("id", text(article, "id"));
        response.addProperty("type", "article");
        response.addProperty("title", text(article, "title"));
        response.addProperty("blurb", text(article, "subtitle"));
        response.addProperty("slug", text(article, "slug"));
        response.addProperty("sourcesection", text(article, "section"));
        response.addProperty("contenturl", url);
        response.addProperty("canonicalurl", url);
        response.addProperty("publishedurl", url);
        response.addProperty("shareurl", url);
        response.addProperty("published", published);
        response.addProperty("firstPublished", published);
        response.addProperty("lmt", published);
        response.addProperty("accessLevel", access(article));
        JsonArray tags = new JsonArray();
        tags.add(text(article, "section"));
        response.add("tags", tags);
        response.add("items", items);
        response.add("images", new JsonArray());
        response.add("adProperties", new JsonObject());
        response.add("authors", credits(article).get("by"));
        response.addProperty("showComments", article.has("comments") && article.get("comments").getAsBoolean());
        // one recommendation widget below the article: the newest others
        JsonObject widget = new JsonObject();
        widget.addProperty("heading", "Recommended");
        widget.addProperty("widget_id", "article-recommended");
        widget.addProperty("last_content_ids", text(article, "id"));
        widget.addProperty("limit", 3);
        JsonArray widgets = new JsonArray();
        widgets.add(widget);
        response.add("recommendedContent", widgets);
        return response;
    }

    /** A file of a media.json article (/media/<id>/<file>): a photo or video still as a PNG, audio as a WAV; null if none. */
    StubServer.Reply mediaFile(String path) {
        String[] parts = trim(path).split("/");
        if (parts.length != 3 || !parts[0].equals("media")) return null;
        JsonObject article = media.stream().filter(a -> text(a, "id").equals(parts[1])).findFirst().orElse(null);
        if (article == null) return null;
        String name = parts[2].replaceAll("\\.[a-z0-9]+$", "");
        if (parts[2].equals("still.png") && article.has("video")) return StubServer.Reply.png(Legacy.png(article.getAsJsonObject("video")));
        if (parts[2].equals("audio.wav") && article.has("audio")) return StubServer.Reply.file(wav(article.getAsJsonObject("audio").get("seconds").getAsInt()), "audio/wav");
        if (!parts[2].endsWith(".png") || !article.has("gallery")) return null;
        for (JsonElement photo : article.getAsJsonArray("gallery")) {
            if (text(photo.getAsJsonObject(), "name").equals(name)) return StubServer.Reply.png(Legacy.png(photo.getAsJsonObject()));
        }
        return null;
    }

    /** The image resizer (POST arc-image-resizer): each photo's address at the asked size; the photo files serve any size as drawn. */
    static JsonObject resized(JsonObject request) {
        JsonArray results = new JsonArray();
        for (JsonElement photo : request.has("photos") ? request.getAsJsonArray("photos") : new JsonArray()) {
            JsonObject options = photo.getAsJsonObject().getAsJsonObject("options");
            JsonObject result = new JsonObject();
            result.addProperty("src", text(photo.getAsJsonObject(), "src"));
            result.addProperty("url", text(photo.getAsJsonObject(), "src") + "?w=" + text(options, "width") + "&h=" + text(options, "height"));
            results.add(result);
        }
        JsonObject response = new JsonObject();
        response.add("results", results);
        return response;
    }

    /** Silence of the given length: 8-bit mono PCM at 4 kHz in a WAV file. */
    private static byte[] wav(int seconds) {
        int rate = 4000;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + rate * seconds).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate * seconds).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        wav.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate * seconds);
        while (wav.hasRemaining()) wav.put((byte) 0x80);
        return wav.array();
    }

    /** Queryly's json.aspx: the articles whose text holds the query (any case), at most batchSize. */
    JsonObject search(String query, int batchSize, String base) {
        String needle = query.trim().toLowerCase(Locale.ROOT);
        JsonArray items = new JsonArray();
        int total = 0;
        for (JsonObject article : articles) {
            String haystack = String.join(" ", text(article, "title"), text(article, "subtitle"), text(article, "author"),
                    article.getAsJsonArray("body").toString()).toLowerCase(Locale.ROOT);
            if (needle.isEmpty() || !haystack.contains(needle)) continue;
            total++;
            if (items.size() >= batchSize) continue;
            Instant published = published(article);
            JsonObject item = new JsonObject();
            item.addProperty("_id", text(article, "id"));
            item.addProperty("index", items.size());
            item.addProperty("title", text(article, "title"));
            item.addProperty("link", base + trim(path(article)) + "/");
            item.addProperty("description", text(article, "subtitle"));
            item.addProperty("pubdate", published.toString());
            item.addProperty("pubdateunix", published.getEpochSecond());
            item.addProperty("feedname", text(article, "section"));
            items.add(item);
        }
        JsonObject metadata = new JsonObject();
        metadata.addProperty("query", query);
        metadata.addProperty("total", total);
        metadata.addProperty("endindex", items.size());
        JsonObject response = new JsonObject();
        response.add("metadata", metadata);
        response.add("related", new JsonArray());
        response.add("items", items);
        return response;
    }

    static String path(JsonObject article) {
        return "/" + text(article, "section") + "/" + text(article, "slug") + "/";
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String access(JsonObject article) {
        return article.has("access") ? text(article, "access") : "free";
    }

    private static Instant published(JsonObject article) {
        return Instant.parse(text(article, "published"));
    }

    private static String trim(String path) {
        return path.replaceAll("^/+|/+$", "");
    }

    private static JsonObject basic(String text) {
        JsonObject object = new JsonObject();
        object.addProperty("basic", text);
        return object;
    }

    private static JsonObject item(String type, String content) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("content", content);
        return item;
    }

    private static JsonObject credits(JsonObject article) {
        JsonObject author = new JsonObject();
        author.addProperty("type", "author");
        author.addProperty("name", text(article, "author"));
        JsonArray by = new JsonArray();
        by.add(author);
        JsonObject credits = new JsonObject();
        credits.add("by", by);
        return credits;
    }
}
