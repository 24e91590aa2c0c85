/*
 * Pairs Android's portrait and landscape Configuration constants with lowercase labels; the empty
 * companion object lets other code declare extension functions on it.
 */
package com.raltanor.commons.models

import android.content.res.Configuration
import androidx.annotation.Keep

@Keep
enum class DeviceOrientation(val value: Int, val text: String) {
    PORTRAIT(Configuration.ORIENTATION_PORTRAIT, "portrait"),
    LANDSCAPE(Configuration.ORIENTATION_LANDSCAPE, "landscape");

    companion object
}
