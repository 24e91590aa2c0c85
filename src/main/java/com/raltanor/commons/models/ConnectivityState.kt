/*
 * Two connectivity states, each holding its capitalised display string in value.
 */
package com.raltanor.commons.models

import androidx.annotation.Keep

@Keep
enum class ConnectivityState(val value: String) {
    OFFLINE("Offline"),
    ONLINE("Online")
}
