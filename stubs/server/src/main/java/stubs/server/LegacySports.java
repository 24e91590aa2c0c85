/*
 * Stub server: the legacy app's sports service (its scoreboards' games under /legacy/sports/{event_type}/{event_id})
 * and the sports cells of its section fronts, from data/legacy/sports.json. A game's status comes from its start and
 * end against the clock, its score from the scoring before now, the teams' records from their finished games; the
 * medal table counts the results' medals per country, most golds first (then silvers, then bronzes).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LegacySports {
    private final JsonArray games;
    private final JsonObject medals;

    LegacySports(Path dataDir) {
        try {
            JsonObject sports = JsonParser.parseString(Files.readString(dataDir.resolve("legacy/sports.json"), StandardCharsets.UTF_8)).getAsJsonObject();
            games = sports.getAsJsonArray("games");
            medals = sports.getAsJsonObject("medals");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The game at "event_type/event_id", as the scoreboard reads it; null if there is none. */
    JsonObject game(String path) {
        for (JsonElement element : games) {
            JsonObject game = element.getAsJsonObject();
            if (!path.equals(game.get("event_type").getAsString() + "/" + game.get("event_id").getAsInt())) continue;
            Instant now = Instant.now();
            boolean started = !now.isBefore(Instant.parse(game.get("start").getAsString()));
            boolean ended = !now.isBefore(Instant.parse(game.get("end").getAsString()));
            int home = score(game, "home", now);
            int away = score(game, "away", now);
            JsonObject teams = new JsonObject();
            teams.add("home", game.get("home"));
            teams.add("away", game.get("away"));
            JsonObject header = new JsonObject();
            header.add("home", side(home, record(game.getAsJsonObject("home").get("abbrev").getAsString())));
            header.add("away", side(away, record(game.getAsJsonObject("away").get("abbrev").getAsString())));
            header.addProperty("startTime", Instant.parse(game.get("start").getAsString()).getEpochSecond());
            header.addProperty("description", ended ? "Final" : started ? "In progress" : "");
            JsonObject answer = new JsonObject();
            answer.addProperty("name", game.getAsJsonObject("away").get("name").getAsString() + " at "
                    + game.getAsJsonObject("home").get("name").getAsString());
            answer.addProperty("status", ended ? "postGame" : started ? "live" : "preGame");
            answer.add("sport", game.get("sport"));
            answer.add("teams", teams);
            answer.add("header", header);
            answer.addProperty("winner", !ended || home == away ? "" : home > away ? "home" : "away");
            return answer;
        }
        return null;
    }

    private static int score(JsonObject game, String team, Instant now) {
        int score = 0;
        for (JsonElement goal : game.getAsJsonArray("scoring")) {
            JsonObject g = goal.getAsJsonObject();
            if (g.get("team").getAsString().equals(team) && !now.isBefore(Instant.parse(g.get("at").getAsString()))) score++;
        }
        return score;
    }

    private static JsonObject side(int score, String record) {
        JsonObject side = new JsonObject();
        side.addProperty("score", String.valueOf(score));
        side.addProperty("record", record);
        return side;
    }

    /** A team's wins and losses ("W-L") in the games that have ended. */
    private String record(String team) {
        int wins = 0;
        int losses = 0;
        Instant now = Instant.now();
        for (JsonElement element : games) {
            JsonObject game = element.getAsJsonObject();
            if (now.isBefore(Instant.parse(game.get("end").getAsString()))) continue;
            String side = game.getAsJsonObject("home").get("abbrev").getAsString().equals(team) ? "home"
                    : game.getAsJsonObject("away").get("abbrev").getAsString().equals(team) ? "away" : null;
            if (side == null) continue;
            int own = score(game, side, now);
            int other = score(game, side.equals("home") ? "away" : "home", now);
            if (own > other) wins++;
            else if (own < other) losses++;
        }
        return wins + "-" + losses;
    }

    /** The section's sports cells: a scoreboard per game and the medal table, for the front of that section. */
    List<JsonObject> cells(String section) {
        List<JsonObject> cells = new ArrayList<>();
        for (JsonElement element : games) {
            JsonObject game = element.getAsJsonObject();
            if (!game.has("section") || !game.get("section").getAsString().equals(section)) continue;
            JsonObject event = new JsonObject();
            event.add("event_type", game.get("event_type"));
            event.add("event_id", game.get("event_id"));
            event.add("home_team_name", game.getAsJsonObject("home").get("name"));
            event.add("away_team_name", game.getAsJsonObject("away").get("name"));
            JsonObject item = new JsonObject();
            item.add("event", event);
            cells.add(feature("sports/scoreboard", "game-" + game.get("event_id").getAsInt(), item));
        }
        if (medals.get("section").getAsString().equals(section)) {
            JsonObject table = new JsonObject();
            table.add("title", medals.get("title"));
            table.add("data", medalTable());
            JsonObject item = new JsonObject();
            item.add("medals", table);
            cells.add(feature("olympics/medals", "medals", item));
        }
        return cells;
    }

    /** Each country's medals from the results, ranked; countries with equal counts share a rank. */
    private JsonArray medalTable() {
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (String country : medals.getAsJsonObject("countries").keySet()) counts.put(country, new int[3]);
        String[] kinds = {"gold", "silver", "bronze"};
        for (JsonElement result : medals.getAsJsonArray("results")) {
            for (int i = 0; i < kinds.length; i++) counts.get(result.getAsJsonObject().get(kinds[i]).getAsString())[i]++;
        }
        List<Map.Entry<String, int[]>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort((a, b) -> a.getValue()[0] != b.getValue()[0] ? b.getValue()[0] - a.getValue()[0]
                : a.getValue()[1] != b.getValue()[1] ? b.getValue()[1] - a.getValue()[1] : b.getValue()[2] - a.getValue()[2]);
        JsonArray table = new JsonArray();
        int rank = 0;
        int[] previous = null;
        for (int i = 0; i < ranked.size(); i++) {
            int[] count = ranked.get(i).getValue();
            if (previous == null || !java.util.Arrays.equals(previous, count)) rank = i + 1;
            previous = count;
            JsonObject row = new JsonObject();
            row.addProperty("rank", rank);
            row.addProperty("label", medals.getAsJsonObject("countries").get(ranked.get(i).getKey()).getAsString());
            row.addProperty("gold", count[0]);
            row.addProperty("silver", count[1]);
            row.addProperty("bronze", count[2]);
            table.add(row);
        }
        return table;
    }

    private static JsonObject feature(String type, String name, JsonObject item) {
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject feature = new JsonObject();
        feature.addProperty("item_type", type);
        feature.addProperty("feature_name", name);
        feature.add("items", items);
        return feature;
    }
}
