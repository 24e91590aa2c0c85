package com.evrerel.android.commons.config;

import android.content.Context;

import java.io.File;

/**
 * Where the last remote copy of each config is kept between starts.
 */
public final class ConfigHelper {

    private ConfigHelper() {
    }

    public static File savedConfigFile(Context context, Constants.ConfigType configType) {
        return new File(context.getFilesDir(), "config_" + configType.name().toLowerCase() + ".json");
    }

    /** Drops the kept remote copy, so the next start reads the bundled config again. */
    public static void clearOldConfig(Context context, Constants.ConfigType configType) {
        savedConfigFile(context, configType).delete();
    }
}
