package com.selrator.articles;


import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.main.paywall.PaywallHelper;
import com.main.paywall.ui.LoginActivity;
import com.main.paywall.ui.LoginFragment;

import com.evrerel.flagship.features.articles.mypost.SavedArticlesFragment;
import com.lorvalor.android.articles.R;
import com.selrator.LegacyApp;
import com.selrator.MainActivity;
import com.selrator.TgamApp;
import com.selrator.TgamArticlesActivity;
import com.selrator.savearticle.BookmarkArticleManager;
import com.selrator.savearticle.network.BookmarkRequestBody;
import com.selrator.savearticle.network.SavedBookmarkRetrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;


import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import start.HostRunner;
import stubs.server.StubServer;

/** Saving an article from the reader, the saved list, and unsaving it again; a signed-in reader's saves on the bookmark service. */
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

    /** Opens the saved list and waits until its text holds the condition. */
    private static void savedList(Predicate<String> holds) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LegacyApp.tapTab(main, "Saved");
        LegacyApp.await(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SavedArticlesFragment && fragment.getView() != null
                        && holds.test(LegacyApp.visibleText(fragment.getView()))) return true;
            }
            return false;
        });
    }

    /** Opens the article at url, waits until it shows as saved or not, and taps its save button. */
    private static TgamArticlesActivity tapSave(String url, boolean saved) throws Exception {
        TgamArticlesActivity reader = LegacyApp.openArticle(url, "News");
        View save = reader.findViewById(com.selrator.maincontroller.R.id.fab_saved);
        LegacyApp.await(() -> reader.getCurrentArticleModel() != null && save.isShown() && save.isEnabled()
                && reader.savedArticles.hasValue() && reader.savedArticles.getValue().contains(url) == saved);
        LegacyApp.tap(save);
        return reader;
    }

    /** The bookmark service's answer at prod/bookmarks/ + query (ending in ? or &) for the signed-in reader. */
    private JsonObject bookmarkService(String query) {
        try (InputStream in = new URL(server.baseUrl() + "prod/bookmarks/" + query + "hash_id="
                + PaywallHelper.getInstance().getLoggedInUser().getUuid()).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** How many articles the bookmark service keeps for the signed-in reader. */
    private int savedOnTheServer() {
        return bookmarkService("total?").get("total").getAsInt();
    }

    /** Signs the reader of data/legacy/users.json in through the login screen. */
    private static void signIn() throws Exception {
        LoginFragment login = (LoginFragment) Robolectric.buildActivity(LoginActivity.class).setup().get().getCurrentAppFragment();
        login.email.getEditText().setText("reader@news.example");
        login.password.getEditText().setText("reader-password");
        login.loginButton.performClick();
        LegacyApp.await(() -> PaywallHelper.getInstance().isUserLoggedIn());
    }

    @Test
    public void aSignedInReadersSavesAreListedFromTheBookmarkServiceUntilUnsaved() throws Exception {
        String first = server.baseUrl() + "canada/article-test-article-2/";
        String second = server.baseUrl() + "canada/article-test-article-1/";
        tapSave(first, false);

        signIn();
        // signing in syncs the reader's saved list with the service: the article saved before is added
        LegacyApp.await(() -> savedOnTheServer() == 1);

        tapSave(second, false);
        LegacyApp.await(() -> savedOnTheServer() == 2);
        savedList(text -> text.contains("Test article 1") && text.contains("Test article 2"));

        // reopened, a saved article shows as saved, and its save button removes it from the service
        TgamArticlesActivity reader = tapSave(second, true);
        LegacyApp.await(() -> savedOnTheServer() == 1);
        LegacyApp.await(() -> !reader.savedArticles.getValue().contains(second));
        savedList(text -> text.contains("Test article 2") && !text.contains("Test article 1"));

        // saved elsewhere, 25 newer bookmarks push it to the service's second page: it stays listed
        String uuid = PaywallHelper.getInstance().getLoggedInUser().getUuid();
        for (int i = 0; i < 25; i++) {
            SavedBookmarkRetrofit.Companion.getInstance().getSavedBookmarkService().addBookmark(new BookmarkRequestBody(uuid, "elsewhere-" + i)).execute();
        }
        savedList(text -> text.contains("Test article 2"));
    }

    /** Whether the bookmark service keeps the article for the signed-in reader. */
    private boolean savedOnTheServer(String articleId) {
        return bookmarkService("check?article_id=" + articleId + "&").get("bookmarked").getAsBoolean();
    }

    @Test
    public void anArticleUnsavedWhileOtherSavesAreSentIsRemovedFromTheService() throws Exception {
        signIn();
        String uuid = PaywallHelper.getInstance().getLoggedInUser().getUuid();
        SavedBookmarkRetrofit.Companion.getInstance().getSavedBookmarkService().addBookmark(new BookmarkRequestBody(uuid, "TEST0001")).execute();
        BookmarkArticleManager bookmarks = TgamApp.instance.getBookmarkArticleManager();

        List<String> others = new ArrayList<>();
        for (int i = 0; i < 100; i++) others.add("other-" + i);
        bookmarks.addArticles(others);
        LegacyApp.await(() -> savedOnTheServer() > 1);
        // unsaved while the other saves are still being sent
        bookmarks.removeArticle("TEST0001");

        LegacyApp.await(() -> savedOnTheServer() == 100 && !savedOnTheServer("TEST0001"));
    }

    @Test
    public void aGalleryWithNoTrackingInfoIsSaved() throws Exception {
        // a gallery's own content comes with no tracking info
        String url = server.baseUrl() + "world/gallery-test-gallery-1/";
        TgamArticlesActivity reader = tapSave(url, false);
        LegacyApp.await(() -> reader.savedArticles.getValue().contains(url));
    }

    @Test
    public void aSavedArticleIsListedUntilItIsUnsaved() throws Exception {
        String url = server.baseUrl() + "canada/article-test-article-2/";
        TgamArticlesActivity reader = tapSave(url, false);
        View save = reader.findViewById(com.selrator.maincontroller.R.id.fab_saved);
        LegacyApp.await(() -> reader.savedArticles.hasValue() && reader.savedArticles.getValue().contains(url));
        savedList(text -> text.contains("Test article 2"));

        LegacyApp.await(save::isEnabled);
        LegacyApp.tap(save);
        LegacyApp.await(() -> !reader.savedArticles.getValue().contains(url));
        savedList(text -> text.contains(reader.getString(R.string.no_saved_articles_message)));
    }
}
