package com.selrator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import androidx.test.core.app.ApplicationProvider;

import com.evrerel.android.commons.config.ConfigHelper;
import com.evrerel.android.commons.config.Constants;
import com.evrerel.flagship.features.pagebuilder.scoreboards.misc.SportsRetrofit;
import com.main.paywall.BillingDataSource;
import com.main.paywall.PaywallHelper;
import com.selrator.articles.ArticlesActivity;
import com.selrator.content.TgamBookmarkSaveFactory;
import com.selrator.savearticle.BookmarkArticleManager;
import com.selrator.savearticle.network.SavedBookmarkRetrofit;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubs.server.StubServer;

/**
 * Test helper: the legacy app as its start (start.Start) runs it. TgamApp against a stub server, found through
 * the app's own remote-config setting, after the restart that follows keeping that config.
 */
public final class LegacyApp {
    private LegacyApp() {
    }

    public static StubServer start() throws Exception {
        // The host's part, as in the start: Firebase's sessions thread fails under Robolectric and Crashlytics'
        // handler would end the VM.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println("uncaught in " + t + ": " + e));
        StubServer server = StubServer.start(0);
        TgamApp app = ApplicationProvider.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("ConfigRemoteLocation", server.baseUrl() + "legacy/config.json").commit();
        // Each test is a new process: the app's process-wide singletons start empty.
        PaywallHelper.instance = null;
        BillingDataSource.instance = null;
        SavedBookmarkRetrofit.Companion.getInstance().setSavedBookmarkService(null);
        SportsRetrofit.network = null;
        app.configManager.loadConfigs(app);
        await(() -> ConfigHelper.savedConfigFile(app, Constants.ConfigType.CONFIG).exists());
        // the restart's new process makes its bookmark manager on the kept config
        BookmarkArticleManager.Companion.setInstance(new BookmarkArticleManager(new TgamBookmarkSaveFactory()));
        app.onCreate();
        // the sections menu's config comes after the bar's, on the same loader; the menu reads it once, when shown
        await(() -> ConfigHelper.savedConfigFile(app, Constants.ConfigType.SECTIONS_BAR_CONFIG).exists()
                && ConfigHelper.savedConfigFile(app, Constants.ConfigType.SECTIONS_MENU_CONFIG).exists());
        return server;
    }

    /** Opens the article at url in the article pager, as a section front does (the section names its screen). */
    public static TgamArticlesActivity openArticle(String url, String section) {
        Intent intent = ArticlesActivity.createIntent(ApplicationProvider.getApplicationContext(), TgamArticlesActivity.class,
                url, List.of(url), section, null);
        return Robolectric.buildActivity(TgamArticlesActivity.class, intent).setup().get();
    }

    /** Turns the main screen's sections pager to the section at index, once the served sections are in it. */
    public static void openSection(MainActivity activity, int index) throws InterruptedException {
        View window = activity.getWindow().getDecorView();
        await(() -> find(window, ViewPager.class) != null && find(window, ViewPager.class).getAdapter() != null
                && find(window, ViewPager.class).getAdapter().getCount() > index);
        find(window, ViewPager.class).setCurrentItem(index);
    }

    /** Taps a control as a reader does: it must be shown and enabled, with a size, within its window. */
    public static void tap(View view) {
        assertOnScreen(view);
        assertTrue(view + " is disabled", view.isEnabled());
        view.performClick();
    }

    public static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        assertTrue(view + " is not on screen at " + at[0] + "," + at[1], view.isShown() && view.getWidth() > 0
                && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth()
                && at[1] + view.getHeight() <= window.getHeight());
    }

    /** Taps the main screen's bottom tab with the title. */
    public static void tapTab(MainActivity activity, String title) {
        for (int i = 0; i < activity.navPanel.getChildCount(); i++) {
            View tab = activity.navPanel.getChildAt(i);
            if (title.contentEquals(tab.getContentDescription())) {
                tap(tab);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The first view of the type under a view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds, for up to thirty seconds of real time (work on other threads is
     * slow on a loaded machine); the looper's clock moves on by at most ten seconds.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        for (int i = 0; (i < 200 || System.nanoTime() < end) && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(i < 200 ? 50 : 0, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The text of the shown TextViews under a view, one a line. */
    public static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        visibleText(view, text);
        return text.toString();
    }

    private static void visibleText(View view, StringBuilder text) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
