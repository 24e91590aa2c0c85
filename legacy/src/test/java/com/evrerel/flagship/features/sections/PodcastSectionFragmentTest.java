/*
 * Starts the app against a stub server and opens section 5 through the LegacyApp helper. It waits
 * until the front's podcast header shows the newest episode, clicks the header, then checks the
 * episode list's order and the podcast app text, and that tapping the first row starts the web
 * view activity with that episode's URL on the stub server.
 */
package com.evrerel.flagship.features.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selrator.LegacyApp;
import com.selrator.MainActivity;
import com.selrator.TgamApp;
import com.selrator.maincontroller.R;
import com.selrator.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import start.HostRunner;
import stubs.server.StubServer;

/** A podcast section: its front's header names the newest episode and opens the podcast's episodes, each opening its page. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class PodcastSectionFragmentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own stub server, and tearDown stops it after the test.
        server = LegacyApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theHeaderOpensThePodcastsEpisodesNewestFirst() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LegacyApp.openSection(activity, 5);
        View window = activity.getWindow().getDecorView();
        LegacyApp.await(() -> window.findViewById(R.id.textview_podcast_subtitle) != null
                && LegacyApp.visibleText(window).contains("Test episode 2"));
        ((View) window.findViewById(R.id.textview_podcast_subtitle).getParent()).performClick();

        LegacyApp.await(() -> activity.isPodcastSectionShown() && LegacyApp.visibleText(window).contains("Test episode 1"));
        String text = LegacyApp.visibleText(window);
        // Newest first: episode 2's text must appear before episode 1's in the visible text.
        assertTrue(text, text.indexOf("Test episode 2") < text.indexOf("Test episode 1"));
        assertTrue(text, text.contains("Podcast app"));

        // an episode opens its page in the in-app web view
        ((RecyclerView) window.findViewById(R.id.recyclerview_podcast_episodes)).getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching it; the expected URL is
        // built from the stub server's base URL.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "podcasts/daily-podcast/episode-test-episode-2/", page.getStringExtra("web_url_param"));
    }
}
