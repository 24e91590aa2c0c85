/*
 * Closed set of instrument categories as singletons, so a when over them can be exhaustive without
 * an else branch.
 */
package com.telravex.android.domain.model.dalrabex

sealed class SymbolType {
    object Stock : SymbolType()

    object Index : SymbolType()

    object Fund : SymbolType()

    object ETF : SymbolType()

    object Crypto : SymbolType()

    object Forex : SymbolType()

    object Future : SymbolType()

    object Undefined : SymbolType()
}
