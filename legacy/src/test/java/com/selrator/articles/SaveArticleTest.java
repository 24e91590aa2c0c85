package com.selrator.articles;


import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrerel.flagship.features.articles.mypost.SavedArticlesFragment;
import com.lorvalor.android.articles.R;
import com.selrator.LegacyApp;
import com.selrator.MainActivity;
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

/** Saving an article from the reader, the saved list, and unsaving it again. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class SaveArticleTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the saved list and waits until it shows the text. */
    private static void savedListShows(String expected) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LegacyApp.tapTab(main, "Saved");
        LegacyApp.await(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SavedArticlesFragment && fragment.getView() != null
                        && LegacyApp.visibleText(fragment.getView()).contains(expected)) return true;
            }
            return false;
        });
    }

    @Test
    public void aSavedArticleIsListedUntilItIsUnsaved() throws Exception {
        String url = server.baseUrl() + "canada/article-test-article-2/";
        TgamArticlesActivity reader = LegacyApp.openArticle(url, "News");
        LegacyApp.await(() -> reader.getCurrentArticleModel() != null);

        View save = reader.findViewById(com.selrator.maincontroller.R.id.fab_saved);
        LegacyApp.await(() -> save.isShown() && save.isEnabled());
        LegacyApp.tap(save);
        LegacyApp.await(() -> reader.savedArticles.hasValue() && reader.savedArticles.getValue().contains(url));
        savedListShows("Test article 2");

        LegacyApp.await(save::isEnabled);
        LegacyApp.tap(save);
        LegacyApp.await(() -> !reader.savedArticles.getValue().contains(url));
        savedListShows(reader.getString(R.string.no_saved_articles_message));
    }
}
