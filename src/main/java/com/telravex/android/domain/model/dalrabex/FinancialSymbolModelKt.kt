/*
 * Maps a symbol string to its tgam form and returns null when nothing matches; the JvmName
 * annotation sets the class name that Java code sees.
 */
@file:JvmName("FinancialSymbolModelKt")

package com.telravex.android.domain.model.dalrabex

import kotlin.text.startsWith

fun String.resolveTgamSymbol(): String? {
    return when {
        equals("\$TXCX") -> "TXCX-I"
        equals("\$SPX") -> "SPX-I"
        equals("\$INX") -> "INX-I"
        equals("\$DOWI") -> "DOWI-I"
        equals("\$NASX") -> "NASX-I"
        equals("^CADUSD") -> "CADUSD-FX"
        // Prefix branches match any longer symbol, so "CL24" yields "CL-FT"; the first branch that
        // matches wins.
        startsWith("CL") -> "CL-FT"
        startsWith("GC") -> "GC-FT"
        equals("\$DOWG") -> "DOWG-I"
        startsWith("BT") -> "BT-FT"
        equals("\$JX") -> "JX-I"
        equals("\$TXSX") -> "TXSX-I"
        equals("\$VIX") -> "VIX-I"
        else -> null
    }
}
