/*
 * Registers a sync account and controls how the framework schedules syncs for it. The constructor
 * builds the account from the given key and the account type resource, adds it through
 * AccountManager and asks for an immediate sync. cancel and setPeriodic then switch syncability,
 * automatic sync and the periodic schedule on that same account and authority. Every framework
 * call is wrapped, so failures are only logged.
 */
package com.selrator.sync.syncadapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.selrator.content.R;

import java.util.concurrent.TimeUnit;

@SuppressWarnings("WeakerAccess")
public class SyncAdapterManager {

    public final String accountType;
    public final String authority;
    public Account account;

    public SyncAdapterManager(Context context, String syncKey) {
        accountType = context.getString(R.string.sync_adapter_account);
        authority = context.getString(R.string.sync_adapter_authority);

        // If adding the account throws, the error is only logged, and the same Account is still
        // stored and used for the sync request below.
        final Account account = new Account(syncKey, accountType);
        try {
            AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            accountManager.addAccountExplicitly(account, null, null);
        } catch (Throwable t) {
            Log.e(SyncAdapterManager.class.getSimpleName(), "Can not create account", t);
        }
        this.account = account;
        try {
            ContentResolver.requestSync(this.account, authority, Bundle.EMPTY);
        } catch (Throwable t) {
            Log.e(SyncAdapterManager.class.getSimpleName(), "Can not start sync", t);
        }
    }

    public void cancel() {
        try {
            ContentResolver.setIsSyncable(account, authority, 0);
            ContentResolver.setSyncAutomatically(account, authority, false);
            ContentResolver.removePeriodicSync(account, authority, Bundle.EMPTY);
        } catch (Throwable t) {
            Log.e(SyncAdapterManager.class.getSimpleName(), "Can not cancel sync", t);
        }
    }

    public void setPeriodic(long period) {
        try {
            ContentResolver.setIsSyncable(account, authority, 1);
            ContentResolver.setSyncAutomatically(account, authority, true);
            if (period > 0) {
                // The period arrives in milliseconds but addPeriodicSync takes seconds, so
                // 3,600,000 becomes 3600 and 1500 truncates to 1. A zero or negative period keeps
                // automatic sync on but removes the periodic schedule.
                ContentResolver.addPeriodicSync(account, authority, Bundle.EMPTY, TimeUnit.MILLISECONDS.toSeconds(period));
            } else {
                ContentResolver.removePeriodicSync(account, authority, Bundle.EMPTY);
            }
        } catch (Throwable t) {
            Log.e(SyncAdapterManager.class.getSimpleName(), "Can not set sync", t);
        }
    }
}
