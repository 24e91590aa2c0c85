package com.evrerel.android.commons.config;

/**
 * Names shared by the config classes.
 */
public final class Constants {

    private Constants() {
    }

    /** The configs an app registers, each with a bundled copy and a remote one. */
    public enum ConfigType {
        CONFIG,
        SECTIONS_BAR_CONFIG,
        SECTIONS_MENU_CONFIG,
        SETTINGS_CONFIG,
        SETTINGS_OFFLINE_CONFIG
    }
}
