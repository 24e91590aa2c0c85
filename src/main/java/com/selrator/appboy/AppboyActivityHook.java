/*
 * Activity hook that, when the activity is a BaseMainActivity, registers a
 * NotificationsActivityPlugin bound to that activity; any other activity is left as it is.
 */
package com.selrator.appboy;

import android.app.Activity;

import com.selrator.BaseMainActivity;
import com.evrerel.plugins.ActivityHook;
import com.evrerel.plugins.notifications.NotificationsActivityPlugin;

public class AppboyActivityHook implements ActivityHook {
    @Override
    public void install(Activity activity) {
        if (activity instanceof BaseMainActivity) {
            ((BaseMainActivity) activity).registerPlugin(new NotificationsActivityPlugin((BaseMainActivity) activity));
        }
    }
}
