/*
 * Supplies a fixed list of 21 labelled article paths for testing. Each label names the content
 * case its article exercises, such as a web view, a chart, an inline or full gallery, an embedded
 * video, a social media post, an old article that cannot be bookmarked, or a redirect. No two
 * labels are the same.
 */
package app.testdata;

import com.telravex.android.domain.model.TestArticleModel;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class TestArticles
{
    /**
     * Builds a new array and list on each call, so callers never share an instance. The entries
     * keep the order written here.
     */
    public static final List<TestArticleModel> getTestArticles() {
        // Each entry pairs a display label with a path. Every path has no leading slash and ends
        // with a slash, so a caller must supply the base address before loading it.
        TestArticleModel[] articles = new TestArticleModel[]{new TestArticleModel("Webview", "business/rob-magazine/article-best-lawyers-in-canada-our-complete-listings/"), new TestArticleModel("gc-chart", "business/article-as-the-us-economy-ignites-canada-hits-a-rough-patch/"), new TestArticleModel("gc-hotline", "investing/markets/inside-the-market/article-market-movers-stocks-seeing-action-on-thursday-and-why-92/"), new TestArticleModel("gi.ai2html", "world/article-migrant-rescue-ships-complain-of-arbitrary-detention-as-mediterranean/"), new TestArticleModel("gi-module", "investing/investment-ideas/number-cruncher/article-fifteen-steady-small-cap-stocks/"), new TestArticleModel("Inline Gallery", "business/international-business/asia-pacific-business/article-hong-kong-airport-protests-further-damage-citys-business-reputation/"), new TestArticleModel("Full Gallery", "opinion/gallery-editorial-cartoons-for-january-2022/"), new TestArticleModel("Old Article - Not Bookmarkable", "news/world/trump-clinton-aim-for-sweep-of-5-key-northeastern-primaries/article29764826/"), new TestArticleModel("XHTML Header", "canada/article-i-got-tested-for-coronavirus-but-i-never-got-results-how-long-does/"), new TestArticleModel("XHTML List", "puzzles-and-crosswords/article-puzzles-and-diversions-for-a-long-weekend/"), new TestArticleModel("Acme Video 1", "canada/british-columbia/article-grocery-store-shelves-in-bc-picked-clean-as-flooding-cuts-off-major/"), new TestArticleModel("Acme Video 2", "world/article-thousands-of-russian-troops-descend-on-kazakhstan-following-deadly/"), new TestArticleModel("Acme Video 3 - Two Videos", "canada/article-capitol-riot-jan-6-anniversary/"), new TestArticleModel("YouTube Video", "canada/article-a-ticking-time-bomb-canadas-tick-seasons-are-getting-worse-and-theyre/"), new TestArticleModel("Twitter", "investing/markets/inside-the-market/article-buying-opportunities-in-copper-miners-telecom-equipment-stocks/"), new TestArticleModel("Twitter Image", "investing/markets/inside-the-market/article-cibc-reveals-its-top-picks-in-the-outperforming-canadian-bank-sector/"), new TestArticleModel("Twitter Video", "investing/markets/inside-the-market/article-its-not-time-to-buy-underperforming-utilities-stocks-yet-scotiabank/"), new TestArticleModel("Instagram Image", "canada/toronto/article-frank-gehry-project-taking-shape-on-torontos-king-west/"), new TestArticleModel("Instagram Video", "sports/tennis/article-andy-murray-posts-video-of-him-hitting-a-tennis-ball-two-months-after/"), new TestArticleModel("TikTok", "life/article-from-latte-makeup-to-girl-dinners-tiktok-has-launched-tons-of-trends/"), new TestArticleModel("Redirected Article", "sports/football/article-winnipeg-blue-bombers-defeat-hamilton-tiger-cats-in-ot-to-win-grey-cup/")};
        // listOf over an array wraps it as a fixed-size List backed by that array, so elements
        // cannot be added or removed.
        return CollectionsKt.listOf(articles);
    }
}
