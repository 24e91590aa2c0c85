/*
 * Stub server: the web host's puzzles page ("/puzzles-and-crosswords/"): a card for each enabled puzzle
 * of the remote config's sectionsConfig, with its link on this server, and an ad slot after the first card.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Puzzles implements StubServer.Service {
    private final Content content;

    Puzzles(Content content) {
        this.content = content;
    }

    @Override
    public StubServer.Reply route(StubServer.Request request) {
        if (!request.path.equals("/puzzles-and-crosswords/") || !request.method.equals("GET")) return null;
        JsonObject config = content.remoteConfig(request.base()).getAsJsonObject();
        JsonArray items = new JsonArray();
        for (JsonElement puzzle : config.getAsJsonObject("sectionsConfig").getAsJsonArray("puzzles")) {
            JsonElement enabled = puzzle.getAsJsonObject().get("enabled");
            if (enabled == null || !enabled.getAsBoolean()) continue;
            JsonObject card = new JsonObject();
            card.addProperty("item_type", "puzzles/card");
            card.add("headline", puzzle.getAsJsonObject().get("title"));
            card.add("description", puzzle.getAsJsonObject().get("description"));
            card.add("imageUrl", puzzle.getAsJsonObject().get("imageURL"));
            card.add("gameUrl", puzzle.getAsJsonObject().get("url"));
            card.addProperty("buttonText", "Play");
            items.add(card);
            // the page's ad slot, after its first card, with the page's targeting as a section front's
            if (items.size() == 1) {
                JsonObject ad = Content.ad("puzzles-and-crosswords", request.base());
                ad.addProperty("item_type", "ad");
                items.add(ad);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("title", "Puzzles and crosswords");
        answer.add("items", items);
        return StubServer.Reply.ok(answer);
    }
}
