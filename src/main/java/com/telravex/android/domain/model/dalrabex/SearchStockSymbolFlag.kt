/*
 * Closed set of country markers, each carrying a three-character name; NoFlag uses dashes instead
 * of a country code.
 */
package com.telravex.android.domain.model.dalrabex

sealed class SearchStockSymbolFlag(val name: String) {
    object CanadaFlag : SearchStockSymbolFlag("CAN")
    object UsFlag : SearchStockSymbolFlag("USA")
    object NoFlag : SearchStockSymbolFlag("---")
}
