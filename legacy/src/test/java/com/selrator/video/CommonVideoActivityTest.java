/*
 * Opens a served article in TgamArticlesActivity, takes its playable media item and clicks it,
 * then follows the intents by hand. The reader starts CommonVideoActivity, and that activity
 * starts a view intent for the video's web page and finishes.
 */
package com.selrator.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import com.evrerel.flagship.features.articles.models.ArticleModelItem;
import com.evrerel.flagship.features.articles.models.PlayableMediaItem;
import com.selrator.LegacyApp;
import com.selrator.TgamApp;
import com.selrator.TgamArticlesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;


import start.HostRunner;
import stubs.server.StubServer;

/** A video in an article: tapping it opens the video screen, which without the YouTube app opens the video's page. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class CommonVideoActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aYouTubeVideoOpensItsPageWhereThePlayerIsMissing() throws Exception {
        String url = server.baseUrl() + "investing/markets/article-test-article-5/";
        TgamArticlesActivity reader = LegacyApp.openArticle(url, "Markets");
        // The article model is set only after the article loads from the server, so its items are
        // read once it is there.
        LegacyApp.await(() -> reader.getCurrentArticleModel() != null);
        PlayableMediaItem video = null;
        // If several playable items are present the last one is kept; with none, video stays null.
        for (ArticleModelItem item : reader.getCurrentArticleModel().getItems()) {
            if (item instanceof PlayableMediaItem) video = (PlayableMediaItem) item;
        }

        reader.onVideoClicked(video, 0);
        Intent opened = shadowOf(reader).getNextStartedActivity();
        assertEquals(CommonVideoActivity.class.getName(), opened.getComponent().getClassName());
        // Building the player from the recorded intent gives it the video's extras; it hands off
        // to the web page during setup.
        CommonVideoActivity player = Robolectric.buildActivity(CommonVideoActivity.class, opened).setup().get();
        Intent web = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The expected page url is fixed by the served test article.
        assertEquals("https://www.youtube.com/watch?v=test0001", web.getDataString());
        // The video screen finishes after handing off, so it stays off the back stack.
        assertTrue(player.isFinishing());
    }
}
