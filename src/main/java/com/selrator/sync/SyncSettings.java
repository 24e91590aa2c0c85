/*
 * Holds the process-wide default sync policy and the preference reads and writes it needs. Two
 * stores are used: the private file named by prefFileName, which holds the sync period, last
 * download time and live activity count, and the default shared preferences, which hold the user
 * toggles and per-section flags. getSyncCycle picks the sync interval, where 0 means no sync.
 * Section decisions come from subclasses that override canSyncSection.
 */
package com.selrator.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selrator.content.DefaultContentManagerEnvironment;
import com.evrerel.android.commons.util.ReachabilityUtil;

public class SyncSettings {

    public static SyncSettings instance;

    public static SyncSettings getDefaultInstance() {
        // setDefaultInstance must be called first, or this throws.
        if (instance == null) throw new IllegalStateException("You must set the default instance first");
        return instance;
    }

    public static void setDefaultInstance(SyncSettings instance) {
        SyncSettings.instance = instance;
    }

    public final String prefFileName;

    public SyncSettings(String prefFileName) {
        this.prefFileName = prefFileName;
    }

    public long getSyncCycle(Context context, long onResumeSyncCycle, long periodicSyncCycle,
                             boolean syncOnlyOnWifi, boolean offlineReadingEnabled) {

        final int liveActivitiesCount = getLiveActivityCount(context);
        final boolean applicationState = liveActivitiesCount > 0;

        final SharedPreferences preferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        // -1 marks a period that was never configured.
        final long configuredSyncPeriod = preferences.getLong("SYNC_PERIOD", -1);

        // a configured sync period of 0 disables syncing while the application is in background
        if (!applicationState && configuredSyncPeriod == 0) return 0L;

        // while application is in the background sync it only if syncOnlyOnWifi is set
        // and there is either a WiFi network or offlineReadingEnabled is set
        if (!applicationState && (!syncOnlyOnWifi || !ReachabilityUtil.isOnWiFi(context)) &&
                (!syncOnlyOnWifi || !offlineReadingEnabled)) {
            return 0L;
        }

        // In the foreground, onResumeSyncCycle is returned whatever the preferences say. For
        // example, in the background with WiFi-only on, on WiFi, and SYNC_PERIOD unset, -1 selects
        // periodicSyncCycle. A stored value of 3600 would be returned as is.
        return applicationState
                ? onResumeSyncCycle
                // If periodic cycle wasn't configured, use the given default.
                : configuredSyncPeriod == -1 ? periodicSyncCycle : configuredSyncPeriod;
    }

    public boolean isDefaultsConfigured(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefDefaultsSyncConfigured", false);
    }

    public void setDefaultsConfigured(Context context, boolean configured) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefDefaultsSyncConfigured", configured).apply();
    }

    /**
     * Returns -1, boxed, when no download time has been stored.
     */
    public Long getLastDownloadedTime(Context context) {
        return context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).getLong("LAST_DOWNLOADED_TIME", -1);
    }

    public boolean isOfflineReadingEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefOfflineReading", false);
    }

    public boolean isDownloadOnlyOnWifiEnabled(Context context) {
        // Defaults to true, so WiFi-only download holds until the user turns it off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefDownloadOnWifi", true);
    }

    public int getLiveActivityCount(Context context) {
        return context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).getInt("LIVE_ACTIVITY_COUNT", 0);
    }

    public void setSectionEnabled(Context context, String sectionFront, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(sectionFront, enabled).apply();
    }

    public boolean isSectionEnabled(Context context, String sectionFront) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(sectionFront, false);
    }

    /**
     * The base class has no section policy. "throw null" raises NullPointerException, so only
     * overriding subclasses such as OfflineModeSyncSettings return a result.
     */
    public SyncSectionParams canSyncSection(String sectionFront, Context context, DefaultContentManagerEnvironment environment) {
        throw null;
    }

    /**
     * Immutable sync decision. full() enables the section and article prefetch and takes the image
     * flag from its argument. nothing() disables all three.
     */
    public static class SyncSectionParams {
        public static SyncSectionParams full(boolean shouldPrefetchImages){
            return new SyncSectionParams(true, shouldPrefetchImages, true);
        }
        public static SyncSectionParams nothing() {
            return new SyncSectionParams(false, false, false);
        }

        public final boolean canSyncSection;
        public final boolean canPrefetchArticles;
        public final boolean canPrefetchImages;

        /**
         * The parameter order is section, images, articles, which differs from the order the
         * fields are declared in.
         */
        public SyncSectionParams(boolean isSyncSection, boolean canDownloadImages, boolean canPrefetchArticles) {
            this.canSyncSection = isSyncSection;
            this.canPrefetchImages = canDownloadImages;
            this.canPrefetchArticles = canPrefetchArticles;
        }
    }
}
