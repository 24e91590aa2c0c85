/*
 * Opens articles one by one in the article pager against a fresh stub server and checks what each
 * opening starts. The open helper waits for either of two outcomes: the article's title on screen,
 * or another activity started. It returns the started intent, so null means the article was shown.
 * The tests use it to count metered reads up to the limit and to see a paid-only article blocked.
 * A third test checks that a new intent sent to an open pager replaces its pages.
 */
package com.selrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.main.paywall.ui.BlockingActivity;
import com.main.paywall.util.Common;
import com.selrator.articles.ArticlesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import start.HostRunner;
import stubs.server.StubServer;

/** Reading articles in the pager: metered articles until the month's limit, then the blocking paywall. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class TgamArticlesActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the article at the path and waits until it shows its title or starts another screen. */
    private Intent open(String path, String title) throws Exception {
        String url = server.baseUrl() + path;
        TgamArticlesActivity activity = LegacyApp.openArticle(url, "News");
        // peekNextStartedActivity leaves the intent in place, so the wait does not consume what
        // the return line reads.
        LegacyApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null
                || LegacyApp.visibleText(activity.getWindow().getDecorView()).contains(title));
        // Takes and returns the next started intent, or null when the article opened in place.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pastTheMonthsLimitAMeteredArticleOpensTheBlockingScreen() throws Exception {
        // the served limit is three articles a month
        assertNull(open("canada/article-test-article-1/", "Test article 1"));
        assertNull(open("canada/article-test-article-2/", "Test article 2"));
        assertNull(open("world/article-test-article-3/", "Test article 3"));
        // one already read stays open
        assertNull(open("canada/article-test-article-1/", "Test article 1"));

        Intent blocked = open("business/article-test-article-4/", "Test article 4");
        assertEquals(BlockingActivity.class.getName(), blocked.getComponent().getClassName());
        // The blocking screen is told why through the view_type extra: LimitReached here,
        // SubscriberOnly for a paid-only article.
        assertEquals(Common.BlockingViewType.LimitReached, blocked.getSerializableExtra("view_type"));
    }

    @Test
    public void aPaidOnlyArticleIsBlockedForAReaderWhoHasNotPaid() throws Exception {
        Intent blocked = open("life/horoscopes/article-test-article-6/", "Test article 6");
        assertEquals(BlockingActivity.class.getName(), blocked.getComponent().getClassName());
        assertEquals(Common.BlockingViewType.SubscriberOnly, blocked.getSerializableExtra("view_type"));
    }

    @Test
    public void aNewArticleListSentToTheOpenPagerReplacesItsPages() throws Exception {
        String first = server.baseUrl() + "canada/article-test-article-1/";
        String second = server.baseUrl() + "canada/article-test-article-2/";
        // The controller is kept, not just its activity, so a second intent can be delivered to
        // this same instance below.
        ActivityController<TgamArticlesActivity> reader = Robolectric.buildActivity(TgamArticlesActivity.class,
                ArticlesActivity.createIntent(ApplicationProvider.getApplicationContext(), TgamArticlesActivity.class,
                        first, List.of(first), "News", null)).setup();
        LegacyApp.await(() -> reader.get().loadedArticles.contains(first));

        reader.newIntent(ArticlesActivity.createIntent(ApplicationProvider.getApplicationContext(),
                TgamArticlesActivity.class, second, List.of(second), "News", null));
        LegacyApp.await(() -> reader.get().loadedArticles.contains(second));
        String text = LegacyApp.visibleText(reader.get().getWindow().getDecorView());
        // Passing both checks means the second intent's article replaced the first page instead of
        // being added beside it.
        assertTrue(text, text.contains("Test article 2") && !text.contains("Test article 1"));
    }
}
