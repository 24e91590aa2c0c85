package com.evrerel.flagship.features.nightmode;

/**
 * Implemented by an activity that shares its NightModeManager with its fragments.
 */
public interface NightModeProvider {

    NightModeManager getNightModeManager();
}
