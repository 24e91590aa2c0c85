/*
 * Two-state sealed type; data objects give readable toString and value equality.
 */
package com.telravex.android.domain.model

sealed class InternetConnectionState {
    data object CONNECTED : InternetConnectionState()
    data object DISCONNECTED : InternetConnectionState()
}
