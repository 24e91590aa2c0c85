/*
 * Opens a served page that has no native article and checks the hand-off: the reader starts
 * WebViewActivity and finishes, and the web view that activity sets up loads the same url.
 */
package com.selrator.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;


import com.selrator.LegacyApp;
import com.selrator.maincontroller.R;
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

/** A page with no native content opens from the article pager in the in-app web view, which loads its url. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class WebViewActivityTest {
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
    public void aWebOnlyPageOpensInTheWebView() throws Exception {
        String url = server.baseUrl() + "life/page-test-page-1/";
        TgamArticlesActivity reader = LegacyApp.openArticle(url, "Life");
        // The start comes only after the page's data loads; peeking waits for it while leaving the
        // intent queued for the next line.
        LegacyApp.await(() -> shadowOf(reader).peekNextStartedActivity() != null);
        Intent opened = shadowOf(reader).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The reader finishes once it has handed the page over.
        assertTrue(reader.isFinishing());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        WebView page = web.findViewById(R.id.web_view);
        // The shadow keeps the last url passed to loadUrl, which must equal the full served url.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }
}
