/*
 * Opens MainActivity, opens the toolbar's search view, submits a query and checks that the
 * SearchFragment lists the served article holding the word and not another one. The submitted
 * search comes back as a started intent aimed at the same activity. Robolectric only records it,
 * so the test passes it on through the controller's newIntent by hand.
 */
package com.selrator.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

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

    /**
     * Returns the visible text of the first SearchFragment that has a view, or an empty string
     * while none does, so callers can poll it with contains.
     */
    private static String results(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchFragment && fragment.getView() != null) return LegacyApp.visibleText(fragment.getView());
        }
        return "";
    }

    @Test
    public void aSearchListsTheArticlesThatHoldTheQuery() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View window = activity.getWindow().getDecorView();
        // the reader opens the toolbar's search (a fragment arriving later rebuilds the menu, which closes it: the
        // reader opens it again), types a query and submits it
        LegacyApp.await(() -> {
            View open = window.findViewById(androidx.appcompat.R.id.search_src_text);
            // A width above zero means the field has been laid out and can take text.
            if (open != null && open.isShown() && open.getWidth() > 0) return true;
            View action = window.findViewById(com.selrator.maincontroller.R.id.action_search);
            // The action is tapped only once it is shown and laid out; a tap on an unmeasured view
            // would do nothing useful.
            if (action != null && action.isShown() && action.getWidth() > 0) LegacyApp.tap(action);
            return false;
        });
        TextView field = window.findViewById(androidx.appcompat.R.id.search_src_text);
        LegacyApp.assertOnScreen(field);
        field.setText("weather");
        // Firing the search editor action submits the query, as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Android hands the search to the main screen on top (singleTop), as the manifest declares
        Intent search = shadowOf(activity).getNextStartedActivity();
        // The recorded intent must target this same activity; any other component means the search
        // went to another screen.
        assertEquals(activity.getComponentName(), search.getComponent());
        // newIntent delivers the search to the running activity, which then shows the results.
        controller.newIntent(search);
        LegacyApp.await(() -> results(activity).contains("Test article 2"));
        // This check runs only after the results have appeared, so an empty or unloaded list
        // cannot pass it.
        assertFalse(results(activity).contains("Test article 1"));
    }
}
