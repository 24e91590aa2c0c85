/*
 * Two connectivity kinds; CELL's string is "Cellular", not the enum name.
 */
package com.raltanor.commons.models

import androidx.annotation.Keep

@Keep
enum class ConnectivityType(val value: String) {
    WIFI("Wifi"),
    CELL("Cellular")
}
