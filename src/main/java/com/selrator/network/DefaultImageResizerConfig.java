/*
 * Supplies the image proxy with the app config, the image size for the closest screen and a fixed
 * user agent, all reached through the application context cast to IMainApp.
 */
package com.selrator.network;

import android.content.Context;

import com.selrator.IMainApp;
import com.selrator.config.AppConfig;
import com.selrator.config.ImageConfig;
import com.evrerel.android.commons.config.BaseConfig;

public class DefaultImageResizerConfig implements ImageResizerProxy.ImageRewriterConfig {

    public final Context context;
    public ImageConfig closestScreenConfig;

    public DefaultImageResizerConfig(final Context context) {
        // The application context is kept rather than the one passed in, so no activity is held.
        this.context = context.getApplicationContext();
    }

    public AppConfig getAppConfig() {
        BaseConfig baseConfig = ((IMainApp) context).getConfigManager().getAppConfig();
        return baseConfig instanceof AppConfig ? (com.selrator.config.AppConfig) baseConfig : null;
    }

    public ImageConfig getImageServiceConfig() {
        // The first non-null result is cached; while there is no AppConfig, null is returned and
        // the lookup runs again on the next call.
        if (closestScreenConfig == null) {
            AppConfig appConfig = getAppConfig();
            if (appConfig != null) {
                closestScreenConfig = appConfig.getClosestScreenConfig(context);
            }
        }
        return closestScreenConfig;
    }

    public String getUserAgent() {
        return "Classic/4.0 CustomUserAgent";
    }
}
