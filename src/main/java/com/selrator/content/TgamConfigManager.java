/*
 * Registers five configuration sources with the ConfigManager and exposes the loaded results
 * through typed getters. Each source is described by a ConfigModel, which pairs a config class
 * with a bundled raw resource and a remote URL; registering it triggers a local load and then a
 * remote load. The main CONFIG takes its remote URL from preferences. The other four take their
 * URLs from the loaded main config, so CONFIG has to load first, and the others are reloaded
 * whenever it changes.
 */
package com.selrator.content;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.selrator.config.Config;
import com.selrator.config.DefaultConfigManager;
import com.selrator.config.SettingsConfig;
import com.selrator.config.SiteServiceConfig;
import com.telravex.headliner.R;
import com.evrerel.android.commons.config.BaseConfig;
import com.evrerel.android.commons.config.ConfigManager;
import com.evrerel.android.commons.config.Constants;

import java.util.Map;

import rx.subjects.BehaviorSubject;

public class TgamConfigManager extends DefaultConfigManager {
    /**
     * Instance returned by ConfigManager.instance(). It holds the model map, the loaded configs
     * and their subjects, and every getter here reads from it.
     */
    public ConfigManager configManager;

    public TgamConfigManager(final Context context) {
        // Assigned before loadConfigs runs, because every loadConfig call reads it.
        configManager = ConfigManager.instance();
        loadConfigs(context);
    }

    public void loadConfigs(final Context context) {
        // CONFIG goes first because the four calls below build their URLs through getAppConfig(),
        // which reads the CONFIG entry.
        loadConfig(context, Constants.ConfigType.CONFIG);
        loadConfig(context, Constants.ConfigType.SECTIONS_BAR_CONFIG);
        loadConfig(context, Constants.ConfigType.SECTIONS_MENU_CONFIG);
        loadConfig(context, Constants.ConfigType.SETTINGS_CONFIG);
        loadConfig(context, Constants.ConfigType.SETTINGS_OFFLINE_CONFIG);
        // Each CONFIG emission re-registers the four dependent configs with the current URLs and
        // requests them again.
        // Because this is a BehaviorSubject, a value it already holds is delivered on subscribe,
        // so this can run at once.
        configManager.getConfigSubjectOfType(Constants.ConfigType.CONFIG)
                .subscribe(configObject -> {
                    loadConfig(context, Constants.ConfigType.SECTIONS_BAR_CONFIG);
                    loadConfig(context, Constants.ConfigType.SECTIONS_MENU_CONFIG);
                    loadConfig(context, Constants.ConfigType.SETTINGS_CONFIG);
                    loadConfig(context, Constants.ConfigType.SETTINGS_OFFLINE_CONFIG);
                });
    }

    /**
     * Replaces any earlier ConfigModel stored for the type, so calling this again for a type
     * re-points it at the current URL instead of adding an entry. A type not handled below returns
     * without touching the map or loading anything.
     */
    public final void loadConfig(final Context context, Constants.ConfigType configType) {
        ConfigManager.ConfigModel configModel = null;
        if (configType == Constants.ConfigType.CONFIG) {
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
            // A URL saved under the "ConfigRemoteLocation" preference overrides the bundled
            // configRemoteLocation string resource.
            String remoteUrl = preference.getString("ConfigRemoteLocation", context.getString(R.string.configRemoteLocation));
            configModel = new ConfigManager.ConfigModel(Config.class, R.raw.config, remoteUrl);
        } else if (configType == Constants.ConfigType.SECTIONS_BAR_CONFIG) {
            configModel = new ConfigManager.ConfigModel(SiteServiceConfig.class, R.raw.sections_bar_config, getAppConfig().getSiteServiceV2BarUrl());
        } else if (configType == Constants.ConfigType.SECTIONS_MENU_CONFIG) {
            configModel = new ConfigManager.ConfigModel(SiteServiceConfig.class, R.raw.sections_menu_config, getAppConfig().getSiteServiceV2MenuUrl());
        } else if (configType == Constants.ConfigType.SETTINGS_CONFIG) {
            configModel = new ConfigManager.ConfigModel(SettingsConfig.class, R.raw.settings_config, getAppConfig().getSettingsConfigUrl());
        } else if (configType == Constants.ConfigType.SETTINGS_OFFLINE_CONFIG) {
            configModel = new ConfigManager.ConfigModel(SettingsConfig.class, R.raw.settings_offline_config, getAppConfig().getSettingsOfflineConfigUrl());
        } else {
            return;
        }
        Map<Constants.ConfigType, ConfigManager.ConfigModel> configModelMap = configManager.configModelMap;
        configModelMap.put(configType, configModel);

        // The bundled copy is loaded before the remote request is issued.
        configManager.loadLocalConfig(context, configType);
        configManager.loadRemoteConfig(context, configType);
    }

    /**
     * Returns null for a type that has never been registered through loadConfig.
     */
    public ConfigManager.ConfigModel getConfigModel(Constants.ConfigType configType) {
        return configManager.configModelMap.get(configType);
    }

    /**
     * Each typed getter casts the stored BaseConfig to the class named in that type's ConfigModel.
     * For example, SETTINGS_CONFIG and SETTINGS_OFFLINE_CONFIG both cast to SettingsConfig.
     */
    @Override
    public Config getAppConfig() {
        return (Config) configManager.getConfigOfType(Constants.ConfigType.CONFIG);
    }

    @Override
    public BehaviorSubject<BaseConfig> getConfigSubject(Constants.ConfigType configType) {
        return configManager.getConfigSubjectOfType(configType);
    }

    @Override
    public SiteServiceConfig getSectionsBarConfig() {
        return (SiteServiceConfig) configManager.getConfigOfType(Constants.ConfigType.SECTIONS_BAR_CONFIG);
    }

    @Override
    public SiteServiceConfig getSectionsMenuConfig() {
        return (SiteServiceConfig) configManager.getConfigOfType(Constants.ConfigType.SECTIONS_MENU_CONFIG);
    }

    @Override
    public SettingsConfig getSettingsConfig() {
        return (SettingsConfig) configManager.getConfigOfType(Constants.ConfigType.SETTINGS_CONFIG);
    }

    @Override
    public SettingsConfig getOfflineSettingsConfig() {
        return (SettingsConfig) configManager.getConfigOfType(Constants.ConfigType.SETTINGS_OFFLINE_CONFIG);
    }
}
