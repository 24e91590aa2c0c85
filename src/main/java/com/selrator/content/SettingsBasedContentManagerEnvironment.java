/*
 * Decides cellular sync from the user's sync settings. It is allowed only when offline reading is
 * on and download-only-on-Wi-Fi is off, each checked against the stored context.
 */
package com.selrator.content;

import android.content.Context;

import com.selrator.sync.SyncSettings;

public class SettingsBasedContentManagerEnvironment extends DefaultContentManagerEnvironment {

    public final SyncSettings syncSettings;
    /**
     * Holds the same context as the base class field.
     */
    public final Context context;

    public SettingsBasedContentManagerEnvironment(Context context, SyncSettings syncSettings) {
        super(context);
        this.syncSettings = syncSettings;
        this.context = context;
    }

    @Override
    public boolean canSyncOnCellular() {
        return syncSettings.isOfflineReadingEnabled(context) && !syncSettings.isDownloadOnlyOnWifiEnabled(context);
    }
}
