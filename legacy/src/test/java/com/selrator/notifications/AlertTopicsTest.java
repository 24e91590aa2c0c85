package com.selrator.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.evrerel.flagship.features.notification.AlertsSettings;
import com.selrator.LegacyApp;
import com.selrator.MainActivity;
import com.selrator.TgamApp;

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

/** Alerts: once alerts are on, the served topics are listed and the reader follows one. */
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

    private static CompoundButton switchNamed(View view, String name) {
        if (view instanceof CompoundButton && name.contentEquals(((CompoundButton) view).getText())) return (CompoundButton) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CompoundButton found = switchNamed(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theReaderTurnsAlertsOnAndFollowsATopic() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // alerts are off at first: the settings ask to turn them on
        Fragment settings = main.openAlertsSettings();
        LegacyApp.await(() -> settings.getView() != null);
        settings.getView().findViewById(com.selrator.maincontroller.R.id.enableAlerts).performClick();
        assertTrue(AlertsManager.getInstance().isAlertsEnabled());
        shadowOf(Looper.getMainLooper()).idle();

        AlertTopicsFragment topics = (AlertTopicsFragment) main.openAlertsSettings();
        LegacyApp.await(() -> topics.getView() != null && switchNamed(topics.getView(), "Politics") != null);
        switchNamed(topics.getView(), "Politics").performClick();

        List<String> followed = new ArrayList<>();
        for (AlertsSettings.AlertTopicInfo topic : AlertsManager.getInstance().getAlertsTopics().toBlocking().first()) {
            if (topic.isEnabled()) followed.add(topic.topic.topicKey);
        }
        assertEquals(List.of("politics"), followed);
    }
}
