package com.evrerel.plugins;

import android.app.Activity;

/**
 * Registered as a service; BaseMainActivity installs every one it finds when it is created.
 */
public interface ActivityHook {
    void install(Activity activity);
}
