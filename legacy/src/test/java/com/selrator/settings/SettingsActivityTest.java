/*
 * Checks the settings screen by clicking its preferences as a reader would. The text size choice
 * updates the global font adjustment and its stored value. The night mode switch turns the next
 * MainActivity dark, with white headline and summary text. The subscribe row opens a purchase
 * screen that finds nothing to sell, and the content source row starts ConfigActivity. Each test
 * builds a fresh SettingsActivity through settings(), against a stub server started for it. The
 * night mode choice reaches a MainActivity built later in the same test because both read the
 * app's stored preferences.
 */
package com.selrator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;

import com.evrerel.flagship.features.pagebuilder.BlurbView;
import com.evrerel.flagship.features.pagebuilder.CellHeadlineView;
import com.evrerel.text.GlobalFontAdjustmentSpan;
import com.main.paywall.PaywallHelper;
import com.main.paywall.ui.BuySubscriptionFragment;
import com.selrator.ConfigActivity;
import com.selrator.LegacyApp;
import com.selrator.MainActivity;
import com.selrator.TgamApp;
import com.selrator.articles.FontSizeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.HostRunner;
import stubs.server.StubServer;

/** The settings screen: the article text size and night mode, the reader's subscription, and the content source. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class SettingsActivityTest {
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
     * Builds and sets up a new SettingsActivity and returns its SettingsFragment; the
     * AssertionError turns a missing fragment into a test failure instead of a null.
     */
    private static SettingsFragment settings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) return (SettingsFragment) fragment;
        }
        throw new AssertionError("no settings shown");
    }

    @Test
    public void theTextSizeAndNightModeChosenInTheSettingsAreKept() throws Exception {
        SettingsFragment settings = settings();
        // With no purchase, the subscription row's title reads the no-subscription text.
        assertEquals("No Active Subscription", settings.findPreference("prefSubscriptionType").getTitle().toString());

        settings.findPreference("prefArticleTextSize").performClick();
        ListView sizes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks position 2, with id 2, in the size dialog's list; it is expected to give
        // adjustment 2 both in the span's static field and in the stored preference.
        sizes.performItemClick(sizes.getAdapter().getView(2, null, sizes), 2, 2);
        assertEquals(2, GlobalFontAdjustmentSpan.fontSizeAdjustment);
        Context context = settings.requireContext();
        // The default of 0 makes a missing key fail the check.
        assertEquals(2, context.getSharedPreferences(FontSizeManager.FONT_PREFERENCES, Context.MODE_PRIVATE)
                .getInt(FontSizeManager.FONT_SIZE, 0));

        settings.findPreference("prefEnableNightMode").performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The MainActivity built after the click reads night mode as on right away.
        assertTrue(main.getNightModeManager().getImmediateNightModeStatus());
        // the front's headlines and summaries are light on its black
        View window = main.getWindow().getDecorView();
        // Waits for a headline cell to be found and shown, since the front fills in from the
        // server after setup.
        LegacyApp.await(() -> LegacyApp.find(window, CellHeadlineView.class) != null && LegacyApp.find(window, CellHeadlineView.class).isShown());
        assertEquals(Color.WHITE, LegacyApp.find(window, CellHeadlineView.class).getCurrentTextColor());
        // The summary text sits in a TextView inside the BlurbView, so the search descends twice.
        assertEquals(Color.WHITE, LegacyApp.find(LegacyApp.find(window, BlurbView.class), TextView.class).getCurrentTextColor());
    }

    @Test
    public void subscribeOpensTheStoresOffersAndContentSourceTheConfigScreen() throws Exception {
        SettingsFragment settings = settings();
        // The fragment's activity is cast back so its current fragment and recorded starts can be
        // read.
        SettingsActivity activity = (SettingsActivity) settings.requireActivity();
        settings.findPreference("prefBuySubscription").performClick();
        // the host's store can't be reached: the wait ends, nothing is offered and the reader stays unpaid
        LegacyApp.await(() -> activity.getCurrentSupportFragment() instanceof BuySubscriptionFragment
                && !ShadowDialog.getLatestDialog().isShowing() && "No subscriptions available".equals(ShadowToast.getTextOfLatestToast()));
        // The failed store lookup must leave the reader without premium access.
        assertFalse(PaywallHelper.getInstance().isPremiumUser());

        settings.findPreference("prefContentSource").performClick();
        // The content source row only starts ConfigActivity, which the settings activity records.
        assertEquals(ConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
