package com.selrator.config;

import android.content.Context;

import com.selrator.maincontroller.R;
import com.evrerel.android.commons.config.BaseConfig;
import com.evrerel.android.commons.config.Constants;

import rx.subjects.BehaviorSubject;

/**
 * The app's configs by kind. The combined site service config of older versions is not loaded, so
 * its getter gives null and callers fall back to the sections configs; the sync config is bundled.
 */
public abstract class DefaultConfigManager implements IConfigManager {

    @Override
    public abstract Config getAppConfig();

    public abstract BehaviorSubject<BaseConfig> getConfigSubject(Constants.ConfigType configType);

    @Override
    public abstract SiteServiceConfig getSectionsBarConfig();

    @Override
    public abstract SiteServiceConfig getSectionsMenuConfig();

    @Override
    public BaseConfig getSiteServiceConfig() {
        return null;
    }

    public SyncConfig getSyncConfig(Context context) {
        return SyncConfig.Companion.parse(context, R.raw.sync_config);
    }
}
