/*
 * Declares accessors for six configurations: four return BaseConfig (app, sections bar, sections
 * menu, site service) and two return SettingsConfig.
 */
package com.selrator.config;

import com.evrerel.android.commons.config.BaseConfig;

/**
 * Simple interface for accessing configurations
 */
public interface IConfigManager {
    BaseConfig getAppConfig();

    BaseConfig getSectionsBarConfig();

    BaseConfig getSectionsMenuConfig();

    BaseConfig getSiteServiceConfig();

    SettingsConfig getSettingsConfig();

    SettingsConfig getOfflineSettingsConfig();
}
