/*
 * Opens the main screen, taps the Sections tab and waits for the hierarchy menu to list World. It
 * taps that row, then waits for the single-section front to show a world article served by the
 * stub server.
 */
package com.selrator.mainmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrerel.view.menu.HierarchyMenuView;
import com.selrator.LegacyApp;
import com.selrator.MainActivity;
import com.selrator.TgamApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import start.HostRunner;
import stubs.server.StubServer;

/** The sections menu: the served sections, one of which opens its front. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class SectionsMenuFragmentTest {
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
    public void aSectionChosenInTheMenuOpensItsFront() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LegacyApp.tapTab(activity, "Sections");
        View window = activity.getWindow().getDecorView();
        // The wait covers both the menu being added and its rows being filled.
        LegacyApp.await(() -> LegacyApp.find(window, HierarchyMenuView.class) != null
                && LegacyApp.visibleText(LegacyApp.find(window, HierarchyMenuView.class)).contains("World"));
        // The menu's first child holds the rows, and each row is cast to TextView to read its
        // label.
        ViewGroup rows = (ViewGroup) LegacyApp.find(window, HierarchyMenuView.class).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // contentEquals matches the label exactly, and the loop goes on after a match, so
            // every row labelled World is tapped.
            if ("World".contentEquals(((TextView) rows.getChildAt(i)).getText())) LegacyApp.tap(rows.getChildAt(i));
        }
        // the world front shows the world articles
        LegacyApp.await(() -> activity.isSingleSectionShown() && LegacyApp.visibleText(window).contains("Test article 3"));
    }
}
