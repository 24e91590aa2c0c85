/*
 * Builds one notification for a served article in setUp, then checks two paths through it. Firing
 * its second action saves the article as a favorite. Firing its content intent clears the shown
 * notification and starts MainActivity, which in turn starts the article screen for that url. Each
 * test starts the stub server through LegacyApp.start and stops it afterwards, so the url, built
 * on the server's base address, holds only within one test.
 */
package com.selrator.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evrerel.flagship.content.notifications.NotificationData;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.evrerel.flagship.features.notification.NotificationBuilderUtils;
import com.selrator.LegacyApp;
import com.selrator.MainActivity;
import com.selrator.TgamApp;
import com.selrator.TgamArticlesActivity;
import com.selrator.articles.ArticlesActivity;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import rx.observers.TestSubscriber;
import start.HostRunner;
import stubs.server.StubServer;

/** An alert's notification: its save action saves the article, and opening it opens the article from the main screen. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class NotificationActionsTest {
    /**
     * Started in setUp and stopped in tearDown; its base url prefixes the article url, so the
     * address can differ from test to test.
     */
    private StubServer server;
    private TgamApp app;
    private Notification notification;
    private String url;

    @Before
    public void setUp() throws Exception {
        server = LegacyApp.start();
        app = ApplicationProvider.getApplicationContext();
        // The stored favorite and the article extra are both compared with this full string, base
        // url included.
        url = server.baseUrl() + "world/article-test-article-3/";
        NotificationData data = new NotificationData();
        data.headline = "Test article 3";
        data.kicker = "A test story about a trade meeting";
        data.storyUrl = url;
        // Only the headline, kicker and story url are set on the data; the other arguments are
        // passed as null or as the fixed value shown.
        notification = NotificationBuilderUtils.buildNotification(app, app.getNotificationBuilderProvider(), data,
                null, null, null, null, null, 7);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theSaveActionSavesTheArticle() throws Exception {
        // The save action is expected at index 1; checking its title against the app's save string
        // makes a reordering of the actions fail here rather than fire the wrong intent.
        assertEquals(app.getString(com.lorvalor.android.notifications.R.string.notification_save), notification.actions[1].title.toString());
        // Sending the PendingIntent only queues the broadcast; idling the main looper after it
        // delivers it to the receiver.
        notification.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        // the receiver saves in the background once the article's request answers, on the main thread
        for (int i = 0; i < 300 && saved().isEmpty(); i++) { // up to 30 s on a loaded machine
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // If nothing was saved after the 300 rounds, get(0) fails the test with an index error
        // rather than an assertion.
        assertEquals(url, saved().get(0).articleUrl);
    }

    /**
     * Subscribes a new TestSubscriber to the favorites query, waits for its first emitted list and
     * returns that list; each call reads the stored state anew, which the polling loop above
     * relies on.
     */
    private List<UserArticleStatus> saved() throws InterruptedException {
        TestSubscriber<List<UserArticleStatus>> saved = new TestSubscriber<>();
        app.getContentManager().getUserArticlesByStatusType(UserArticleStatus.Type.FAVORITE).subscribe(saved);
        LegacyApp.await(() -> !saved.getOnNextEvents().isEmpty());
        return saved.getOnNextEvents().get(0);
    }

    @Test
    public void openingTheNotificationOpensItsArticle() throws Exception {
        // Displaying it first gives the NotificationManager shadow one entry, so the size of 0
        // below shows that opening cancelled it.
        NotificationBuilderUtils.displayNotification(app, notification);
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // the shown notification goes once opened
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // The content intent starts MainActivity, not the article screen directly.
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // Building MainActivity with the launch intent lets it start the article screen during
        // setup, which its shadow then records.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(TgamArticlesActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(url, article.getStringExtra(ArticlesActivity.PARAM_ARTICLE));
        // The default of false means this passes only when the extra was set to true.
        assertTrue(article.getBooleanExtra(ArticlesActivity.PARAM_IS_NOTIFICATION, false));
    }
}
