/*
 * Holds the preference key under which the night mode enable flag is stored.
 */
package com.evrerel.flagship.features.nightmode;

public final class DefaultNightModeStorageKt {
    public static final String PREF_ENABLE_NIGHT_MODE = "prefEnableNightMode";
}
