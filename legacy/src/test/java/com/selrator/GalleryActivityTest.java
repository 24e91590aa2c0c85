/*
 * Opens a served test article in TgamArticlesActivity, finds the gallery among its model items and
 * clicks it as media, then builds GalleryActivity from the intent that click started. The gallery
 * screen is checked for a caption and for one dot per photo, and again after the activity is
 * recreated.
 */
package com.selrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import com.evrerel.flagship.features.articles.models.ArticleModelItem;
import com.evrerel.flagship.features.articles.models.GalleryParentItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import start.HostRunner;
import stubs.server.StubServer;

/** A photo gallery in an article: tapping it opens the gallery screen, which shows its photos and captions. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class GalleryActivityTest {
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
    public void theArticlesGalleryOpensWithItsPhotosAndCaptions() throws Exception {
        String url = server.baseUrl() + "world/article-test-article-3/";
        TgamArticlesActivity reader = LegacyApp.openArticle(url, "World");
        LegacyApp.await(() -> reader.getCurrentArticleModel() != null);
        // The last gallery in the article is kept; if there is none, gallery stays null and the
        // size check throws.
        GalleryParentItem gallery = null;
        for (ArticleModelItem item : reader.getCurrentArticleModel().getItems()) {
            if (item instanceof GalleryParentItem) gallery = (GalleryParentItem) item;
        }
        // Two photos here are why two dots are expected below.
        assertEquals(2, gallery.getImages().size());

        // onMediaClicked is called directly. Only the started intent is checked, so
        // GalleryActivity is then built by hand from it.
        reader.onMediaClicked(gallery);
        Intent opened = shadowOf(reader).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, opened).setup();
        GalleryActivity photos = controller.get();
        LegacyApp.await(() -> LegacyApp.visibleText(photos.getWindow().getDecorView()).contains("The harbour at dawn"));
        // one dot a photo
        assertTrue(LegacyApp.visibleText(photos.getWindow().getDecorView()).contains("\u25CF\u25CF\n"));

        // turned, the screen is made again and its restored gallery still shows
        GalleryActivity turned = controller.recreate().get();
        // The new instance returned by recreate is read, not photos, and the await lets it load
        // again after the remake.
        LegacyApp.await(() -> LegacyApp.visibleText(turned.getWindow().getDecorView()).contains("The harbour at dawn"));
    }
}
