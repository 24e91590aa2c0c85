/*
 * Holds a watchlist with its entries; display uses tgamName, else name.
 */
package com.telravex.android.domain.model.dalrabex

/**
 * isEnable is the only var, and changing it changes equals and hashCode, so don't mutate an
 * instance used as a hash key.
 */
data class WatchlistModel(
    val user: String?,
    val context: String?,
    val id: String,
    val name: String,
    val tgamName: String? = null,
    val preferences: WatchlistPreferences? = null,
    val system: WatchlistSystem? = null,
    val entries: List<WatchlistEntry>,
    val displayExpanded: Boolean = false,
    val isSelected: Boolean = false,
    var isEnable: Boolean = true
) {
    /**
     * Preferred display name, using TGAM name when available.
     */
    val displayName: String
        get() = tgamName ?: name
}
