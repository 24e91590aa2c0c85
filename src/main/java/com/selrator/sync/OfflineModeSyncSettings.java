/*
 * Decides per section whether to sync, treating a live activity count of 0 as the app being in the
 * background.
 */
package com.selrator.sync;

import android.content.Context;
import android.preference.PreferenceManager;

import com.selrator.content.DefaultContentManagerEnvironment;
import com.evrerel.android.commons.util.ReachabilityUtil;

public class OfflineModeSyncSettings extends SyncSettings {
    public OfflineModeSyncSettings(String prefFileName) {
        super(prefFileName);
    }

    @Override public SyncSectionParams canSyncSection(String sectionFront, Context context, DefaultContentManagerEnvironment environment) {
        // The count is the one written by AppStateListener.
        final boolean applicationInBackground = getLiveActivityCount(context) == 0;
        if (applicationInBackground) {
            return syncInBackground(context, sectionFront, environment);
        } else {
            // In the foreground with offline reading on, the background rules apply. With it off,
            // an enabled section is fully synced with image prefetch, and any other section gets
            // nothing.
            if (isOfflineReadingEnabled(context)) {
                return syncInBackground(context, sectionFront, environment);
            } else if (isSectionEnabled(context, sectionFront)) {
                return SyncSectionParams.full(true);
            } else {
                return SyncSectionParams.nothing();
            }
        }
    }

    public final SyncSectionParams syncInBackground(Context context, String sectionFront, DefaultContentManagerEnvironment environment) {
        final boolean offlineReading = isOfflineReadingEnabled(context);
        if (!offlineReading) return SyncSectionParams.nothing();

        // The section front name itself is the key of a boolean preference that defaults to false.
        final boolean sectionEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(sectionFront, false);
        if (!sectionEnabled) return SyncSectionParams.nothing();

        // WiFi is required unless prefDownloadOnWifi is explicitly false. For example, with
        // offline reading and the section on, mobile data, and the preference unset, the default
        // true gives nothing.
        final boolean canSyncInBackground =
                ReachabilityUtil.isOnWiFi(environment.context) || !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefDownloadOnWifi", true);
        if (!canSyncInBackground) return SyncSectionParams.nothing();

        // Images are prefetched only when prefDownloadImages is true, and articles always are.
        final boolean prefetchImages = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefDownloadImages", false);
        return SyncSectionParams.full(prefetchImages);
    }
}
