package com.selrator.search;

import static org.junit.Assert.assertFalse;

import android.app.SearchManager;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evrerel.flagship.features.search.SearchFragment;
import com.selrator.LegacyApp;
import com.selrator.MainActivity;
import com.selrator.TgamApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import start.HostRunner;
import stubs.server.StubServer;

/** Search from the main screen: the served articles that hold the query. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class SearchTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String results(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchFragment && fragment.getView() != null) return LegacyApp.visibleText(fragment.getView());
        }
        return "";
    }

    @Test
    public void aSearchListsTheArticlesThatHoldTheQuery() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "weather"));
        MainActivity activity = controller.get();
        LegacyApp.await(() -> results(activity).contains("Test article 2"));
        assertFalse(results(activity).contains("Test article 1"));
    }
}
