/*
 * Wires Appboy into application startup. It installs an AppboyAlertsManager as the shared
 * AlertsManager and gives AppboyService the app's crash wrapper. It hands one
 * DefaultNotificationBuilderProvider to both the custom notification factory and the application.
 * It then registers Appboy's activity lifecycle callbacks and identifies the Appboy user by the
 * device's unique id.
 */
package com.selrator.appboy;

import com.appboy.Appboy;
import com.appboy.AppboyLifecycleCallbackListener;
import com.selrator.BaseApplication;
import com.selrator.config.DefaultConfigManager;
import com.selrator.notifications.AlertsManager;
import com.selrator.notifications.DefaultNotificationBuilderProvider;
import com.evrerel.android.commons.util.DeviceUtils;
import com.evrerel.plugins.ApplicationHook;

public class AppboyAppHook implements ApplicationHook {
    @Override
    public void install(BaseApplication application) {
        // The config manager must be a DefaultConfigManager, or this cast throws.
        DefaultConfigManager configManager = (DefaultConfigManager) application.getConfigManager();
        AlertsManager.instance = new AppboyAlertsManager(application, configManager);
        DefaultNotificationBuilderProvider notificationBuilderProvider = new DefaultNotificationBuilderProvider(application);
        AppboyService.mainCrashWrapper = application.getMainAppController().getCrashWrapper();
        // The static provider is set before the factory is registered, so the factory never runs
        // without a builder provider.
        AppboyCustomNotificationFactory.sNotificationBuilderProvider = notificationBuilderProvider;
        Appboy.setCustomAppboyNotificationFactory(new AppboyCustomNotificationFactory());
        application.registerActivityLifecycleCallbacks(new AppboyLifecycleCallbackListener());
        Appboy.getInstance(application).changeUser(DeviceUtils.getUniqueDeviceId(application));
        Appboy.getInstance(application.getApplicationContext());
        application.setNotificationBuilderProvider(notificationBuilderProvider);
    }

}
