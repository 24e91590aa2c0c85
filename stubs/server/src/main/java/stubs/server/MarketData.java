/*
 * Stub server: the market data service (Barchart on-demand quotes, charts, news, technicals, financial
 * highlights, dividends, leaders) under the remote config's barchart base_url ("/barchart/"), and the
 * instrument search host ("/instruments/"). Answers are computed from stubs/server/data/market.json and
 * the request's symbols; net and percent change come from lastPrice and previousClose.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MarketData implements StubServer.Service {
    private static final String BARCHART = "/barchart/";
    private static final String INSTRUMENTS = "/instruments/";

    private final Map<String, JsonObject> instruments = new LinkedHashMap<>();
    private final List<JsonObject> news = new ArrayList<>();

    MarketData(Content content) {
        JsonObject data = content.data("market.json");
        data.getAsJsonArray("instruments").forEach(item -> instruments.put(Content.text(item.getAsJsonObject(), "symbol"), item.getAsJsonObject()));
        data.getAsJsonArray("news").forEach(item -> news.add(item.getAsJsonObject()));
    }

    @Override
    public StubServer.Reply route(StubServer.Request request) {
        if (!request.method.equals("GET")) return null;
        if (request.path.startsWith(INSTRUMENTS)) return instrument(request.path.substring(INSTRUMENTS.length()));
        if (!request.path.startsWith(BARCHART)) return null;
        String call = request.path.substring(BARCHART.length());
        switch (call) {
            case "getQuote.json":
            case "getTechnicals.json":
            case "getFinancialHighlights.json":
            case "getDividendData.json":
            case "getProfile.json": {
                List<String> symbols = symbols(request);
                if (symbols.isEmpty()) return failure(400, "symbols is required");
                JsonArray rows = new JsonArray();
                symbols.stream().filter(instruments::containsKey).forEach(symbol -> rows.add(quote(instruments.get(symbol))));
                return results(rows);
            }
            case "getLeaders.json": {
                boolean descending = !"ASC".equalsIgnoreCase(request.query("sortDirection", "DESC"));
                Comparator<JsonObject> byChange = Comparator.comparingDouble(row -> row.get("percentChange").getAsDouble());
                JsonArray rows = new JsonArray();
                instruments.values().stream().filter(item -> item.get("symbolType").getAsInt() == 1).map(MarketData::leader)
                        .sorted(descending ? byChange.reversed() : byChange)
                        .limit(Math.max(0, request.intQuery("maxRecords", 20))).forEach(rows::add);
                return results(rows);
            }
            case "getNews.json":
                return news(request);
            case "getChart.json": {
                JsonArray rows = new JsonArray();
                for (String symbol : symbols(request)) {
                    if (!instruments.containsKey(symbol)) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("symbol", symbol);
                    // protocol-relative, as the app adds the scheme
                    row.addProperty("imageURL", request.base().substring("http:".length()) + "barchart/charts/" + symbol
                            + "?period=" + request.query("period", "") + "&type=" + request.query("type", ""));
                    rows.add(row);
                }
                return results(rows);
            }
            default:
                return failure(404, "no market data call " + call);
        }
    }

    private StubServer.Reply news(StubServer.Request request) {
        String storyId = request.query("storyId", "");
        List<String> symbols = symbols(request);
        // the sources asked for, when given: a story of another source is left out
        List<String> sources = List.of(request.query("sources", "").split(","));
        JsonArray rows = new JsonArray();
        news.stream()
                .filter(story -> storyId.isEmpty() ? related(story, symbols) : Content.text(story, "newsID").equals(storyId))
                .filter(story -> sources.contains("") || sources.contains(Content.text(story, "source")))
                .sorted(Comparator.comparing((JsonObject story) -> Content.text(story, "timestamp")).reversed())
                .limit(Math.max(0, request.intQuery("maxRecords", 20)))
                .forEach(story -> {
                    JsonObject row = story.deepCopy();
                    String url = request.base() + "barchart/news/" + Content.text(story, "newsID");
                    row.addProperty("canonicalUrl", url);
                    row.addProperty("headlineURL", url);
                    row.addProperty("isExternal", false);
                    rows.add(row);
                });
        return results(rows);
    }

    private static boolean related(JsonObject story, List<String> symbols) {
        for (JsonElement symbol : story.getAsJsonArray("relatedSymbols")) {
            if (symbols.contains(symbol.getAsString())) return true;
        }
        return false;
    }

    private StubServer.Reply instrument(String rest) {
        JsonObject answer = new JsonObject();
        if (rest.startsWith("search/")) {
            String query = rest.substring("search/".length()).toLowerCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            instruments.values().stream()
                    // a Toronto listing also by the app's own form of its symbol (TSTC.TO as TSTC-T)
                    .filter(item -> Content.text(item, "symbol").toLowerCase(Locale.ROOT).contains(query)
                            || Content.text(item, "symbol").replace(".TO", "-T").toLowerCase(Locale.ROOT).contains(query)
                            || Content.text(item, "name").toLowerCase(Locale.ROOT).contains(query))
                    .forEach(item -> found.add(instrument(item)));
            answer.addProperty("query", query);
            answer.add("instruments", found);
            answer.addProperty("time", System.currentTimeMillis());
            return StubServer.Reply.ok(answer);
        }
        JsonObject item = instruments.get(rest);
        if (item == null) return StubServer.Reply.error(404, "no instrument " + rest);
        answer.addProperty("query", rest);
        answer.add("instrument", instrument(item));
        return StubServer.Reply.ok(answer);
    }

    private static JsonObject instrument(JsonObject item) {
        JsonObject instrument = new JsonObject();
        for (String name : new String[] {"symbol", "name", "exchange", "currency", "symbolType"}) instrument.add(name, item.get(name));
        instrument.add("barchartSymbol", item.get("symbol"));
        instrument.addProperty("unitcode", 2);
        instrument.addProperty("expired", false);
        return instrument;
    }

    /** One result row: the instrument's names and values, with the change since the previous close. */
    static JsonObject quote(JsonObject item) {
        // Every quote is built from the fixed values in market.json, so repeated calls give the
        // same prices and changes, unlike the live Barchart OnDemand service, whose quotes move
        // with the market.
        JsonObject row = item.getAsJsonObject("values").deepCopy();
        for (String name : new String[] {"symbol", "name", "exchange", "currency"}) row.add(name, item.get(name));
        double last = row.get("lastPrice").getAsDouble();
        double previous = row.get("previousClose").getAsDouble();
        double change = Math.round((last - previous) * 100) / 100.0;
        row.addProperty("netChange", change);
        row.addProperty("percentChange", previous == 0 ? 0 : Math.round(change / previous * 10000) / 100.0);
        row.addProperty("close", last);
        return row;
    }

    /** A leaders row: the quote under the leaders' names, with the instrument's country. */
    private static JsonObject leader(JsonObject item) {
        JsonObject row = quote(item);
        row.add("symbolName", item.get("name"));
        row.add("country", item.get("country"));
        row.add("priceNetChange", row.get("netChange"));
        row.add("pricePercentChange", row.get("percentChange"));
        return row;
    }

    private static List<String> symbols(StubServer.Request request) {
        String given = request.query("symbols", "");
        return given.isBlank() ? List.of() : Arrays.asList(given.split(","));
    }

    private static StubServer.Reply results(JsonArray rows) {
        JsonObject answer = new JsonObject();
        answer.add("status", status(200, "Success."));
        answer.add("results", rows);
        return StubServer.Reply.ok(answer);
    }

    private static StubServer.Reply failure(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.add("status", status(code, message));
        return new StubServer.Reply(code, answer, null);
    }

    private static JsonObject status(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        return status;
    }
}
