/*
 * Tracks how many activities are started but not yet stopped, in a static counter shared by all
 * instances. Each change is mirrored under "LIVE_ACTIVITY_COUNT" in the preferences file named by
 * syncSettings, which SyncSettings.getLiveActivityCount reads. Subclasses get onApplicationResume
 * when the count rises to 1 and onApplicationPause when it drops to 0.
 */
package com.selrator.sync;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public abstract class AppStateListener implements Application.ActivityLifecycleCallbacks {

    /**
     * This counts start and stop events, not resumes. A start followed by a stop leaves it at 0.
     */
    public static int resumedActivitiesCount;
    public final SyncSettings syncSettings;

    public abstract void onApplicationResume(Activity activity);
    public abstract void onApplicationPause(Activity activity);

    public AppStateListener(SyncSettings settings) {
        syncSettings = settings;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        resumedActivitiesCount += 1;
        // apply() writes to disk asynchronously, but readers of the same SharedPreferences in this
        // process see the new count at once.
        SharedPreferences.Editor editor = activity.getSharedPreferences(syncSettings.prefFileName, Context.MODE_PRIVATE).edit();
        editor.putInt("LIVE_ACTIVITY_COUNT", resumedActivitiesCount);
        editor.apply();
        if (resumedActivitiesCount == 1) {
            onApplicationResume(activity);
        }
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
    @Override public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {
        resumedActivitiesCount -= 1;
        SharedPreferences.Editor editor = activity.getSharedPreferences(syncSettings.prefFileName, Context.MODE_PRIVATE).edit();
        editor.putInt("LIVE_ACTIVITY_COUNT", resumedActivitiesCount);
        editor.apply();
        if (resumedActivitiesCount == 0) {
            onApplicationPause(activity);
        }
    }
}
