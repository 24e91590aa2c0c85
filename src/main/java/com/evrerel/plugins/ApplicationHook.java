package com.evrerel.plugins;

import com.selrator.BaseApplication;

/**
 * Registered as a service; the application installs every one it finds when it starts.
 */
public interface ApplicationHook {
    void install(BaseApplication application);
}
