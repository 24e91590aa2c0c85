/*
 * Describes one stock search result and the name to show for it.
 */
package com.telravex.android.domain.model.dalrabex

data class SearchStockSymbolModel(
        val isAdded: Boolean = false,
        val type: SymbolType,
        val barchartName: String,
        val tgamName: String?,
        val company: String,
        val currency: String? = null,
        val country: SearchStockSymbolFlag) {
    /**
     * Uses barchartName only when tgamName is null, so an empty tgamName is still returned as is.
     */
    val displayName: String
        get() {
            return tgamName ?: barchartName
        }
}
