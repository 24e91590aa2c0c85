/*
 * Drives the alerts screens of the main activity against a stub server, finding controls by their
 * exact text with named. The first test turns alerts on from the Alerts tab and follows one topic
 * from the settings. It reads the followed topics back from AlertsManager, then switches alerts
 * off. The second test feeds a push payload to the notification factory and expects its title in
 * the Alerts list.
 */
package com.selrator.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appboy.models.push.BrazeNotificationPayload;
import com.evrerel.flagship.features.notification.AlertsSettings;
import com.selrator.LegacyApp;
import com.selrator.MainActivity;
import com.selrator.TgamApp;
import com.selrator.appboy.AppboyCustomNotificationFactory;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import start.HostRunner;
import stubs.server.StubServer;

/** Alerts: once alerts are on, the served topics are listed and the reader follows one; the master switch turns them off. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class AlertTopicsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search from view for a TextView whose text equals name exactly; children are
     * searched in index order, the first match wins, and null means none.
     */
    private static TextView named(View view, String name) {
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = named(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theReaderTurnsAlertsOnAndFollowsATopic() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = main.getWindow().getDecorView();
        // alerts are off at first: the Alerts tab asks to turn them on
        LegacyApp.tapTab(main, "Alerts");
        LegacyApp.await(() -> named(window, "Turn alerts on") != null);
        LegacyApp.tap(named(window, "Turn alerts on"));
        // Checked straight after the tap with no wait, so the switch must take effect while the
        // tap is handled.
        assertTrue(AlertsManager.getInstance().isAlertsEnabled());

        // the alerts list leads to the alert settings, now the topics
        LegacyApp.await(() -> named(window, "Alert settings") != null);
        LegacyApp.tap(named(window, "Alert settings"));
        LegacyApp.await(() -> named(window, "Politics") != null);
        LegacyApp.tap(named(window, "Politics"));

        List<String> followed = new ArrayList<>();
        for (AlertsSettings.AlertTopicInfo topic : AlertsManager.getInstance().getAlertsTopics().toBlocking().first()) {
            // Collects the keys of enabled topics only; the one tapped, Politics, is expected to
            // be the sole one, keyed politics.
            if (topic.isEnabled()) followed.add(topic.topic.topicKey);
        }
        assertEquals(List.of("politics"), followed);

        // the master switch turns alerts off again
        LegacyApp.tap(named(window, "Breaking news"));
        assertFalse(AlertsManager.getInstance().isAlertsEnabled());
    }

    @Test
    public void anAlertThatArrivedIsListed() throws Exception {
        // Alerts are turned on first, before the payload is handed to the factory.
        AlertsManager.getInstance().setAlertsEnabled(true);
        Bundle extras = new Bundle();
        // The t extra carries the title the list is expected to show; uri points at an article on
        // the stub server.
        extras.putString("t", "Vote annulled");
        extras.putString("uri", server.baseUrl() + "world/article-test-article-3/");
        new AppboyCustomNotificationFactory().createNotification(
                new BrazeNotificationPayload(ApplicationProvider.getApplicationContext(), extras, new Bundle()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LegacyApp.tapTab(main, "Alerts");
        LegacyApp.await(() -> named(main.getWindow().getDecorView(), "Vote annulled") != null);
    }
}
