package com.selrator;

import android.content.Context;

import com.selrator.config.AppConfig;
import com.evrerel.flagship.features.sections.model.ScreenSize;

/**
 * The screen size class the section fronts lay out for, by the screen widths the app config gives.
 */
public class DefaultSizeManager {

    public ScreenSize getScreenSize(Context context) {
        Object config = ((IMainApp) context.getApplicationContext()).getConfigManager().getAppConfig();
        return config instanceof AppConfig ? ((AppConfig) config).getScreenSize(context) : ScreenSize.MEDIUM;
    }
}
