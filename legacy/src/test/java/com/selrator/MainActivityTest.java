/*
 * Starts the legacy app against a fresh stub server before each test and stops it after, then
 * checks that the main screen's visible text lists the served articles with the newer one ahead of
 * the older.
 */
package com.selrator;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import start.HostRunner;
import stubs.server.StubServer;

/** The legacy app's start: TgamApp and MainActivity show the section front with the stub server's articles. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class MainActivityTest {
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
    public void theNewsFrontShowsTheServedArticlesNewestFirst() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the older title is on screen; the front fills in after setup returns, so
        // reading the text at once could miss it.
        LegacyApp.await(() -> LegacyApp.visibleText(activity.getWindow().getDecorView()).contains("Test article 1"));
        String text = LegacyApp.visibleText(activity.getWindow().getDecorView());
        int newer = text.indexOf("Test article 2");
        assertTrue(text, newer >= 0 && newer < text.indexOf("Test article 1"));
    }
}
