/*
 * Event kinds with their strings; PING holds "daily_ping", not just its lowercased name.
 */
package com.raltanor.commons.models

import androidx.annotation.Keep

@Keep
enum class EventType(val value: String) {
    INSTALL("install"),
    PING("daily_ping");
}
