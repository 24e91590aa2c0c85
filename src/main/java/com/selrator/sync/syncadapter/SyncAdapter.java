/*
 * Runs background sync for the framework. onPerformSync gets the Syncer from the application
 * object and runs it with the sync extras, recording failures in the SyncResult. The
 * security-exception and cancel callbacks only defer to the base class.
 */
package com.selrator.sync.syncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import com.selrator.sync.Syncer;
import com.selrator.sync.SyncerProvider;
import com.selrator.sync.TgamSyncer;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    public static final String TAG = SyncAdapter.class.getSimpleName();

    @SuppressWarnings("unused")
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        // The SyncerProvider check is made on the Application object. When it does not implement
        // SyncerProvider, no sync runs and nothing is counted in syncResult.
        final Context appContext = getContext().getApplicationContext();
        if (appContext instanceof SyncerProvider) {
            Syncer syncer = ((SyncerProvider) appContext).getSyncer();
            // The syncer must be a TgamSyncer. Any throwable, including a failed cast, is logged
            // and counted in syncResult as an I/O error, so the framework can retry later.
            try {
                ((TgamSyncer) syncer).sync(getContext(), extras);
            } catch (Throwable t) {
                Log.e(TAG, "onPerformSync failed with exception", t);
                syncResult.stats.numIoExceptions++;
            }
        }
    }

    @Override
    public void onSecurityException(Account account, Bundle extras, String authority, SyncResult syncResult) {
        super.onSecurityException(account, extras, authority, syncResult);
    }

    @Override
    public void onSyncCanceled() {
        super.onSyncCanceled();
    }
}
