/*
 * Orders search symbols by displayName with compareValues, so the string comparison is
 * case-sensitive.
 */
package com.telravex.android.viewmodel.dalrabex

import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel

class DisplayNameComparator : Comparator<SearchStockSymbolModel> {
    override fun compare(
        lhs: SearchStockSymbolModel,
        rhs: SearchStockSymbolModel
    ) = compareValues(lhs.displayName, rhs.displayName)
}
