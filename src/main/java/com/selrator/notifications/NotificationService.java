/*
 * Resolves notification icons and notification settings. getIcon first searches resources by name,
 * then falls back to the app's own icon and finally to a bundled drawable. getNotificationSettings
 * prefers the loaded app config; otherwise it parses a bundled JSON file once and caches the
 * result in defaultConfig.
 */
package com.selrator.notifications;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.selrator.BaseApplication;
import com.selrator.config.AppConfig;
import com.selrator.config.DefaultConfigManager;
import com.selrator.config.Notifications;
import com.selrator.maincontroller.R;
import com.evrerel.android.commons.config.BaseConfig;
import com.evrerel.android.commons.util.Utils;

public class NotificationService {
    public static AppConfig defaultConfig = null;

    public static int getIcon(String id, Context context) {
        try {
            // getIdentifier returns 0 when no resource has that name, so a drawable is tried first
            // and then a mipmap with the same name.
            int iconId = context.getResources().getIdentifier(id, "drawable", context.getPackageName());
            if (iconId > 0) {
                return iconId;
            }
            iconId = context.getResources().getIdentifier(id, "mipmap", context.getPackageName());
            if (iconId > 0) {
                return iconId;
            }
        } catch (Throwable e) {
            Log.e("NotificationService", "getIcon: ", e);
        }

        try
        {
            // When no resource matches id, the application's own icon is used.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context
                    .getPackageName(), PackageManager.GET_META_DATA);

            return appInfo.icon;
        }
        catch (PackageManager.NameNotFoundException ignore) {}
        return R.drawable.notification_icon_fallback;
    }

    public static Notifications getNotificationSettings(Context context){
        BaseApplication application = ((BaseApplication) context.getApplicationContext());
        // The application's config manager must be a DefaultConfigManager, or this cast throws.
        DefaultConfigManager configManager = (DefaultConfigManager) application.getConfigManager();
        AppConfig appConfig = configManager.getAppConfig();
        if (appConfig != null){
            Notifications notifications = appConfig.getNotifications();
            if (notifications != null){
                return notifications;
            }
        }

        // The bundled file is parsed at most once per process when parsing succeeds. If parsing
        // fails, defaultConfig stays null and the next call tries again.
        if (defaultConfig == null){
            try{
                String rawConfig = Utils.inputStreamToString(context.getResources().openRawResource(R.raw.notifications_config));
                defaultConfig = (AppConfig)BaseConfig.configFromJsonString(context, rawConfig, AppConfig.class);
            } catch (Throwable e){
                Log.w("NotificationService", "Can not read notification config");
            }
        }
        Notifications notifications = defaultConfig != null ? defaultConfig.getNotifications() : null;
        if (notifications != null){
            return notifications;
        }
        // Callers get an empty Notifications when neither config supplies one.
        return new Notifications();
    }
}
