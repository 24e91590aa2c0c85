/*
 * Stub server: the services the legacy app calls, under /legacy/. Its remote config (data/legacy/config.json,
 * every url pointing back at this server), the sections bar and menu configs (data/legacy/sections.json), and
 * each section's front built as a page-builder page from the articles of data/articles.json that the section
 * shows, newest first; an article by its url (with its access level from data/legacy/access.json) and the
 * search over the articles; from data/legacy/media.json the photo galleries, each at its url and at the end of
 * its article, their photos drawn as solid images, the articles' videos, and the web pages that have no native
 * content; the sports cells and games (LegacySports, data/legacy/sports.json); and each podcast's page of episodes
 * (data/legacy/podcasts.json), newest first; the offline reading settings (data/legacy/settings-offline.json). Nothing is a fixed answer: each is computed from the data and the request.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

final class Legacy implements StubServer.Service {
    static final String PREFIX = "/legacy/";

    private final String config;
    private final JsonObject settingsOffline;
    private final JsonArray sections;
    private final List<JsonObject> articles = new ArrayList<>();
    private final JsonObject access;
    private final List<JsonObject> galleries = new ArrayList<>();
    private final JsonArray videos;
    private final List<JsonObject> pages = new ArrayList<>();
    private final LegacySports sports;
    private final List<JsonObject> episodes = new ArrayList<>();

    Legacy(Path dataDir) {
        try {
            config = Files.readString(dataDir.resolve("legacy/config.json"), StandardCharsets.UTF_8);
            settingsOffline = read(dataDir.resolve("legacy/settings-offline.json"));
            sections = read(dataDir.resolve("legacy/sections.json")).getAsJsonArray("sections");
            access = read(dataDir.resolve("legacy/access.json"));
            JsonObject media = read(dataDir.resolve("legacy/media.json"));
            media.getAsJsonArray("galleries").forEach(g -> galleries.add(g.getAsJsonObject()));
            videos = media.getAsJsonArray("videos");
            media.getAsJsonArray("pages").forEach(p -> pages.add(p.getAsJsonObject()));
            read(dataDir.resolve("legacy/podcasts.json")).getAsJsonArray("episodes").forEach(e -> episodes.add(e.getAsJsonObject()));
            read(dataDir.resolve("articles.json")).getAsJsonArray("articles").forEach(a -> articles.add(a.getAsJsonObject()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        articles.sort(Comparator.comparing((JsonObject a) -> a.get("published").getAsString()).reversed());
        episodes.sort(Comparator.comparing((JsonObject a) -> a.get("published").getAsString()).reversed());
        sports = new LegacySports(dataDir);
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public StubServer.Reply route(StubServer.Request request) {
        if (!request.path.startsWith(PREFIX)) return null;
        String path = request.path.substring(PREFIX.length());
        if (path.equals("config.json")) {
            return StubServer.Reply.ok(JsonParser.parseString(config.replace("{base}", request.base())));
        }
        if (path.equals("sections-bar.json") || path.equals("sections-menu.json")) return StubServer.Reply.ok(siteService(request.base()));
        if (path.equals("settings-offline.json")) return StubServer.Reply.ok(settingsOffline);
        if (path.startsWith("sections/")) {
            String name = path.substring("sections/".length()).replaceAll("/+$", "");
            JsonObject section = section(name);
            if (section != null) return StubServer.Reply.ok(front(section, request.base()));
        }
        if (path.equals("article")) {
            JsonObject article = byUrl(request.query("url", ""), articles);
            if (article != null) return StubServer.Reply.ok(nativeArticle(article, request.base()));
            JsonObject gallery = byUrl(request.query("url", ""), galleries);
            if (gallery != null) return StubServer.Reply.ok(gallery(gallery, request.base(), true));
            JsonObject page = byUrl(request.query("url", ""), pages);
            if (page != null) {
                // a web page has no native content: 415, and the url to show it from
                JsonObject web = new JsonObject();
                web.addProperty("contenturl", url(page, request.base()));
                return new StubServer.Reply(415, web, null);
            }
        }
        if (path.startsWith("sports/")) {
            JsonObject game = sports.game(path.substring("sports/".length()));
            if (game != null) return StubServer.Reply.ok(game);
        }
        if (path.startsWith("podcasts/")) {
            String podcast = path.substring("podcasts/".length()).replaceAll("/+$", "");
            List<JsonObject> stories = new ArrayList<>();
            for (JsonObject episode : episodes) {
                if (!episode.get("podcast").getAsString().equals(podcast)) continue;
                stories.add(story(episode.get("slug").getAsString(), episode.get("title").getAsString(), episode.get("summary").getAsString(),
                        episode.get("published").getAsString(), request.base() + "podcasts/" + podcast + "/" + episode.get("slug").getAsString() + "/"));
            }
            if (!stories.isEmpty()) return StubServer.Reply.ok(page(podcast, podcast, stories));
        }
        if (path.startsWith("photos/")) {
            JsonObject photo = photo(path.substring("photos/".length()));
            if (photo != null) return StubServer.Reply.png(png(photo));
        }
        if (path.equals("search")) {
            return StubServer.Reply.ok(search(request.query("q", ""), request.intQuery("start", 0), request.intQuery("rows", 20), request.base()));
        }
        return StubServer.Reply.error(404, "no legacy stub for " + request.method + " " + path);
    }

    private static String url(JsonObject article, String base) {
        return base + article.get("section").getAsString() + "/" + article.get("slug").getAsString() + "/";
    }

    /** The article (or gallery) whose path (section and slug) the url ends with. */
    private static JsonObject byUrl(String url, List<JsonObject> articles) {
        String path = url.replaceAll("/+$", "") + "/";
        for (JsonObject article : articles) {
            if (path.endsWith("/" + article.get("section").getAsString() + "/" + article.get("slug").getAsString() + "/")) return article;
        }
        return null;
    }

    private String accessLevel(JsonObject article) {
        JsonElement level = access.getAsJsonObject("articles").get(article.get("id").getAsString());
        return (level != null ? level : access.get("default")).getAsString();
    }

    private static long published(JsonObject article) {
        return Instant.parse(article.get("published").getAsString()).toEpochMilli();
    }

    /** An article as the legacy app's native content: title, byline, paragraphs and its tracking data. */
    private JsonObject nativeArticle(JsonObject article, String base) {
        JsonArray items = new JsonArray();
        items.add(item("title", article.get("title").getAsString()));
        items.add(item("byline", article.get("author").getAsString()));
        for (JsonElement paragraph : article.getAsJsonArray("body")) items.add(item("sanitized_html", paragraph.getAsString()));
        for (JsonObject gallery : galleries) {
            if (gallery.get("article").getAsString().equals(article.get("id").getAsString())) items.add(gallery(gallery, base, false));
        }
        for (JsonElement element : videos) {
            JsonObject video = element.getAsJsonObject();
            if (!video.get("article").getAsString().equals(article.get("id").getAsString())) continue;
            JsonObject item = new JsonObject();
            item.addProperty("type", "video");
            item.add("host", video.get("host"));
            item.add("mediaURL", video.get("url"));
            item.add("fullcaption", video.get("caption"));
            items.add(item);
        }
        String section = article.get("section").getAsString();
        JsonObject omniture = new JsonObject();
        omniture.addProperty("pageName", article.get("title").getAsString());
        omniture.addProperty("channel", section);
        omniture.addProperty("primarySection", section);
        omniture.addProperty("directory", section.replace('/', ':'));
        omniture.addProperty("contentId", article.get("id").getAsString());
        omniture.addProperty("contentURL", url(article, base));
        JsonObject content = new JsonObject();
        content.addProperty("type", "article");
        content.addProperty("id", article.get("id").getAsString());
        content.addProperty("title", article.get("title").getAsString());
        content.addProperty("blurb", article.get("subtitle").getAsString());
        content.addProperty("published", published(article));
        content.addProperty("contenturl", url(article, base));
        content.addProperty("shareurl", url(article, base));
        content.addProperty("sourcesection", section);
        content.addProperty("accessLevel", accessLevel(article));
        content.add("omniture", omniture);
        content.add("items", items);
        return content;
    }

    /** A gallery with its photos: the item in its article, or (whole) the gallery content at its url. */
    private static JsonObject gallery(JsonObject gallery, String base, boolean whole) {
        JsonArray images = new JsonArray();
        for (JsonElement element : gallery.getAsJsonArray("photos")) {
            JsonObject photo = element.getAsJsonObject();
            JsonObject image = new JsonObject();
            image.addProperty("imageURL", base + "legacy/photos/" + gallery.get("id").getAsString() + "/" + photo.get("name").getAsString() + ".png");
            image.addProperty("fullcaption", photo.get("caption").getAsString());
            image.add("imageWidth", photo.get("width"));
            image.add("imageHeight", photo.get("height"));
            images.add(image);
        }
        JsonObject item = new JsonObject();
        item.addProperty("type", "gallery");
        if (whole) item.addProperty("id", gallery.get("id").getAsString());
        item.addProperty("title", gallery.get("title").getAsString());
        item.addProperty("contenturl", url(gallery, base));
        item.addProperty("shareurl", url(gallery, base));
        item.add("images", images);
        return item;
    }

    /** The photo at "gallery id/name.png". */
    private JsonObject photo(String path) {
        for (JsonObject gallery : galleries) {
            for (JsonElement photo : gallery.getAsJsonArray("photos")) {
                String name = gallery.get("id").getAsString() + "/" + photo.getAsJsonObject().get("name").getAsString() + ".png";
                if (name.equals(path)) return photo.getAsJsonObject();
            }
        }
        return null;
    }

    /** A photo drawn as a PNG of its colour and size. */
    static byte[] png(JsonObject photo) {
        BufferedImage image = new BufferedImage(photo.get("width").getAsInt(), photo.get("height").getAsInt(), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.decode(photo.get("colour").getAsString()));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static JsonObject item(String type, String content) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("content", content);
        return item;
    }

    /** The articles whose title, subtitle or body holds the query (any case), newest first, a page of them. */
    private JsonObject search(String query, int start, int rows, String base) {
        String q = query.toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject article : articles) {
            String text = (article.get("title").getAsString() + " " + article.get("subtitle").getAsString() + " "
                    + article.getAsJsonArray("body")).toLowerCase(Locale.ROOT);
            if (text.contains(q)) found.add(article);
        }
        JsonArray documents = new JsonArray();
        for (JsonObject article : found.subList(Math.min(start, found.size()), Math.min(start + rows, found.size()))) {
            JsonObject document = new JsonObject();
            document.addProperty("id", article.get("id").getAsString());
            document.addProperty("articletype", "News");
            document.addProperty("headline", article.get("title").getAsString());
            document.addProperty("articleurl", url(article, base));
            document.addProperty("canonicalurl", url(article, base));
            document.addProperty("blurb", article.get("subtitle").getAsString());
            document.addProperty("bylineKey", article.get("author").getAsString());
            document.addProperty("sortdate", published(article));
            document.addProperty("protectionproduct", accessLevel(article));
            documents.add(document);
        }
        JsonObject search = new JsonObject();
        search.addProperty("numFound", found.size());
        search.add("documents", documents);
        return search;
    }

    private JsonObject section(String path) {
        for (JsonElement section : sections) {
            if (section.getAsJsonObject().get("path").getAsString().equals(path)) return section.getAsJsonObject();
        }
        return null;
    }

    /** The sections as the app's site service config: id, path (a web section's page url), name and nav name each. */
    private JsonObject siteService(String base) {
        JsonArray children = new JsonArray();
        for (JsonElement element : sections) {
            JsonObject section = element.getAsJsonObject();
            JsonObject child = new JsonObject();
            boolean web = section.has("type") && section.get("type").getAsString().equals("link");
            child.addProperty("id", section.get("id").getAsString());
            child.addProperty("path", (web ? base : "") + section.get("path").getAsString());
            child.addProperty("name", section.get("name").getAsString());
            child.addProperty("nav_name", section.get("name").getAsString());
            child.addProperty("type", section.has("type") ? section.get("type").getAsString() : "section");
            child.add("children", new JsonArray());
            child.addProperty("sync_by_default", !web);
            children.add(child);
        }
        JsonObject config = new JsonObject();
        config.addProperty("version", 1);
        config.addProperty("id", "sections");
        config.add("children", children);
        return config;
    }

    /** A section front: its sports cells, then one homepage story per article of the section, headline, blurb and link. */
    private JsonObject front(JsonObject section, String base) {
        List<JsonObject> items = sports.cells(section.get("path").getAsString());
        for (JsonObject article : articles) {
            if (!article.get("section").getAsString().equals(section.get("articles").getAsString())) continue;
            items.add(story(article.get("id").getAsString(), article.get("title").getAsString(), article.get("subtitle").getAsString(),
                    article.get("published").getAsString(), url(article, base)));
        }
        return page(section.get("path").getAsString(), section.get("name").getAsString(), items);
    }

    private static JsonObject story(String id, String title, String blurb, String published, String url) {
        JsonObject headline = new JsonObject();
        headline.addProperty("text", title);
        headline.addProperty("size", "medium");
        JsonObject link = new JsonObject();
        link.addProperty("type", "article");
        link.addProperty("url", url);
        JsonObject story = new JsonObject();
        story.add("headline", headline);
        story.addProperty("blurb", blurb);
        story.addProperty("display_date", published);
        story.add("link", link);
        JsonArray storyItems = new JsonArray();
        storyItems.add(story);
        JsonObject feature = new JsonObject();
        feature.addProperty("item_type", "homepage/story");
        feature.addProperty("feature_name", id);
        feature.add("items", storyItems);
        return feature;
    }

    /** A page-builder page of the given items in its main region. */
    private JsonObject page(String name, String title, List<JsonObject> cells) {
        JsonArray items = new JsonArray();
        cells.forEach(items::add);
        JsonObject main = new JsonObject();
        main.addProperty("location", "main");
        main.add("items", items);
        JsonObject regions = new JsonObject();
        regions.add("main-content", main);
        JsonObject tracking = new JsonObject();
        tracking.addProperty("page_name", title);
        JsonObject page = new JsonObject();
        page.addProperty("name", name);
        page.addProperty("layout", "default");
        page.addProperty("checksum", Integer.toHexString(items.toString().hashCode()));
        page.addProperty("last_modified", articles.isEmpty() ? "" : articles.get(0).get("published").getAsString());
        page.add("tracking", tracking);
        page.add("regions", regions);
        return page;
    }
}
