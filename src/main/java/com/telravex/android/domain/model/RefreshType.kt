/*
 * Closed set of two singleton refresh triggers; data object gives each a readable toString.
 */
package com.telravex.android.domain.model

sealed class RefreshType {
    data object CONNECTION : RefreshType()
    data object FOREGROUNDING : RefreshType()
}
