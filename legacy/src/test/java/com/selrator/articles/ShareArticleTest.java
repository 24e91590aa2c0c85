/*
 * Adds a messaging app that accepts plain text to Robolectric's package manager, opens an article
 * from the stub server, taps share and picks the first app in the chooser dialog. The started
 * intent must be a send to that app, with text made of the article's title, a newline and its
 * link.
 */
package com.selrator.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.selrator.LegacyApp;
import com.selrator.TgamApp;
import com.selrator.TgamArticlesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import start.HostRunner;
import stubs.server.StubServer;

/** Sharing the article shown: the chosen app gets its title and link. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class ShareArticleTest {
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
    public void theChosenAppGetsTheTitleAndLink() throws Exception {
        TgamApp app = ApplicationProvider.getApplicationContext();
        // a messaging app on the device that takes shared text
        ComponentName messages = new ComponentName("org.example.messages", "org.example.messages.Compose");
        // Without both the activity and its send filter for text/plain, nothing would resolve the
        // share and the chooser would have no row to pick.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(messages);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(messages, filter);

        String url = server.baseUrl() + "canada/article-test-article-2/";
        TgamArticlesActivity reader = LegacyApp.openArticle(url, "News");
        // The shared text below needs the article's title, so the test waits for the article model
        // before tapping share.
        LegacyApp.await(() -> reader.getCurrentArticleModel() != null);

        View share = reader.findViewById(com.selrator.maincontroller.R.id.fab_share);
        LegacyApp.await(share::isShown);
        // the share and font buttons each show their mark
        assertNotNull(((ImageView) share).getDrawable());
        assertNotNull(((ImageView) reader.findViewById(com.selrator.maincontroller.R.id.fab_font)).getDrawable());
        LegacyApp.tap(share);
        ListView apps = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks row 0 of the chooser's list; with the one app added above, that row is expected
        // to be the messaging app.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);

        Intent shared = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(messages, shared.getComponent());
        // For the article at canada/article-test-article-2/, the text is "Test article 2", a
        // newline, then the full url.
        assertEquals("Test article 2\n" + url, shared.getStringExtra(Intent.EXTRA_TEXT));
    }
}
