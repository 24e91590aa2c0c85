package com.selrator.sync.syncadapter;

import static org.junit.Assert.assertFalse;

import android.accounts.Account;
import android.content.SyncResult;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.preference.Preference;
import androidx.test.core.app.ApplicationProvider;

import com.selrator.LegacyApp;
import com.selrator.TgamApp;
import com.selrator.TgamArticlesActivity;
import com.selrator.content.R;
import com.selrator.settings.SettingsActivity;
import com.selrator.settings.SettingsFragment;
import com.selrator.settings.TgamSettingsOfflineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import start.HostRunner;
import stubs.server.StubServer;

/** The offline sync (by the sync adapter, or download now in the settings): a section chosen for offline reading is downloaded with its articles, to read without the server. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class SyncAdapterTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static TgamApp offlineReadingOfNews() {
        TgamApp app = ApplicationProvider.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefOfflineReading", true)
                .putBoolean("prefDownloadOnWifi", false).putBoolean("news", true).commit();
        return app;
    }

    private void readOffline() throws Exception {
        String url = server.baseUrl() + "canada/article-test-article-1/";
        // the server that served it is gone
        server.stop();
        server = StubServer.start(0);
        TgamArticlesActivity reader = LegacyApp.openArticle(url, "News");
        LegacyApp.await(() -> LegacyApp.visibleText(reader.getWindow().getDecorView()).contains("Test article 1"));
    }

    @Test
    public void aSyncedArticleOpensWithoutTheServer() throws Exception {
        TgamApp app = offlineReadingOfNews();

        // the sync manager runs the adapter on a thread of its own
        SyncAdapter adapter = new SyncAdapter(app, true);
        AtomicBoolean done = new AtomicBoolean();
        new Thread(() -> {
            adapter.onPerformSync(new Account(app.getString(com.telravex.headliner.R.string.app_name), app.getString(R.string.sync_adapter_account)),
                    Bundle.EMPTY, app.getString(R.string.sync_adapter_authority), null, new SyncResult());
            done.set(true);
        }).start();
        LegacyApp.await(done::get);
        readOffline();
    }

    @Test
    public void downloadNowInTheSettingsKeepsTheArticlesToReadWithoutTheServer() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment settings = (SettingsFragment) activity.getCurrentSupportFragment();
        settings.findPreference("prefOfflineReading").performClick();
        // the offline reading preferences: the sections to keep, and downloads off Wi-Fi too
        settings.findPreference("prefOfflineReadingPreferences").performClick();
        LegacyApp.await(() -> activity.getCurrentSupportFragment() instanceof TgamSettingsOfflineFragment);
        TgamSettingsOfflineFragment offline = (TgamSettingsOfflineFragment) activity.getCurrentSupportFragment();
        offline.findPreference("news").performClick();
        // the sections without a default start kept; Life, a web page, has no front to keep
        offline.findPreference("life").performClick();
        offline.findPreference("prefDownloadOnWifi").performClick();
        activity.getOnBackPressedDispatcher().onBackPressed();
        LegacyApp.await(() -> activity.getCurrentSupportFragment() == settings);

        Preference downloadNow = settings.findPreference("prefDownloadNow");
        downloadNow.performClick();
        // the row waits, disabled, until the sync has run
        assertFalse(downloadNow.isEnabled());
        LegacyApp.await(downloadNow::isEnabled);
        readOffline();
    }
}
