package com.evrerel.plugins.notifications;

import com.evrerel.plugins.MainActivityPlugin;
import com.selrator.BaseMainActivity;

/**
 * The main activity's plugin for push notifications: the app has alert topics to show.
 */
public class NotificationsActivityPlugin extends MainActivityPlugin {
    public final BaseMainActivity activity;

    public NotificationsActivityPlugin(BaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean hasAlertTopics() {
        return true;
    }
}
