/*
 * Checks how OfflineModeSyncSettings picks a sync period and decides whether a section may sync.
 * It reads the live activity count and the period from the "sync_prefs" store, and the reader's
 * choices from the default preferences. The helpers write those values straight to storage with
 * commit, so each is in place before the next call reads it. A live count above zero stands for
 * the app in the foreground.
 */
package com.selrator.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import com.selrator.content.DefaultContentManagerEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs on the plain Robolectric runner: these settings need no server and none of the host setup
 * that HostRunner adds.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncSettingsTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Built on the same "sync_prefs" name the helpers write to, so their values reach it.
     */
    private final OfflineModeSyncSettings settings = new OfflineModeSyncSettings("sync_prefs");

    private void liveActivities(int count) {
        context.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE).edit().putInt("LIVE_ACTIVITY_COUNT", count).commit();
    }

    private void syncPeriod(long period) {
        context.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE).edit().putLong("SYNC_PERIOD", period).commit();
    }

    @Test
    public void syncCycleFollowsForegroundBackgroundAndConfiguredPeriod() {
        liveActivities(1);
        // With one live activity, the first period, 60, comes back even with both flags false.
        assertEquals(60L, settings.getSyncCycle(context, 60L, 3600L, false, false));

        liveActivities(0);
        // in the background only a Wi-Fi-only sync with offline reading (or Wi-Fi) runs
        assertEquals(0L, settings.getSyncCycle(context, 60L, 3600L, false, true));
        // Setting the first flag with no live activity gives the background period, 3600.
        assertEquals(3600L, settings.getSyncCycle(context, 60L, 3600L, true, true));
        syncPeriod(7200L);
        // A stored SYNC_PERIOD replaces the background period: 7200 comes back instead of 3600.
        assertEquals(7200L, settings.getSyncCycle(context, 60L, 3600L, true, true));
        syncPeriod(0L);
        // A stored period of 0 replaces it too, which turns the background sync off.
        assertEquals(0L, settings.getSyncCycle(context, 60L, 3600L, true, true));
    }

    @Test
    public void backgroundSectionSyncNeedsOfflineReadingAndTheSection() {
        DefaultContentManagerEnvironment environment = new DefaultContentManagerEnvironment(context);
        liveActivities(0);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("prefDownloadOnWifi", false).putBoolean("prefDownloadImages", true).commit();
        // With images and off-Wi-Fi downloads allowed but offline reading off, the business
        // section cannot sync.
        assertFalse(settings.canSyncSection("business", context, environment).canSyncSection);

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefOfflineReading", true).commit();
        // Offline reading alone is not enough; the section itself must be enabled.
        assertFalse(settings.canSyncSection("business", context, environment).canSyncSection);

        settings.setSectionEnabled(context, "business", true);
        SyncSettings.SyncSectionParams params = settings.canSyncSection("business", context, environment);
        // Once both hold, the section syncs, and articles and images may both be prefetched.
        assertTrue(params.canSyncSection);
        assertTrue(params.canPrefetchArticles);
        assertTrue(params.canPrefetchImages);
    }

    @Test
    public void foregroundSectionSyncWithoutOfflineReadingFollowsTheSectionSwitch() {
        DefaultContentManagerEnvironment environment = new DefaultContentManagerEnvironment(context);
        liveActivities(2);
        // In the foreground without offline reading, a section not switched on stays out.
        assertFalse(settings.canSyncSection("sports", context, environment).canSyncSection);
        settings.setSectionEnabled(context, "sports", true);
        // Switching the section on lets it sync with image prefetch as well.
        assertTrue(settings.canSyncSection("sports", context, environment).canPrefetchImages);
    }
}
