/*
 * Holds one nullable Boolean, so null stays distinct from false and callers pick the default.
 */
package com.telravex.android.domain.model.config

data class SettingsModel(val useNewHeaders: Boolean?)
