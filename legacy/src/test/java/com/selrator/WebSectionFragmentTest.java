package com.selrator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import start.HostRunner;
import stubs.server.StubServer;

/** A web section in the sections bar: its tab shows its page in a web view. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class WebSectionFragmentTest {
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
    public void theWebSectionsTabLoadsItsPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LegacyApp.openSection(activity, 3);
        View window = activity.getWindow().getDecorView();
        String page = server.baseUrl() + "life/page-test-page-1/";
        LegacyApp.await(() -> LegacyApp.find(window, WebView.class) != null
                && page.equals(shadowOf(LegacyApp.find(window, WebView.class)).getLastLoadedUrl())
                && !LegacyApp.find(window, WebView.class).isLayoutRequested());
        // laid out, the refresh layout gives the page its room, not 0x0 beside it (Robolectric's web view takes no
        // frame, so its measured size is what the layout gave it)
        WebView web = LegacyApp.find(window, WebView.class);
        assertTrue(web.getMeasuredWidth() + "x" + web.getMeasuredHeight(), web.getMeasuredWidth() > 0 && web.getMeasuredHeight() > 0);
    }
}
