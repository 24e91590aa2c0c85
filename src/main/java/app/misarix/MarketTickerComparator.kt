package app.misarix

import com.telravex.android.domain.model.dalrabex.FinancialSymbolModel

class MarketTickerComparator : Comparator<FinancialSymbolModel> {

    // Orders by the display name, falling back to the Barchart name.
    override fun compare(o1: FinancialSymbolModel, o2: FinancialSymbolModel): Int {
        // If both names are null, compareValues places that symbol before any named one.
        val leftName = o1.tgamName ?: o1.barchartName
        val rightName = o2.tgamName ?: o2.barchartName

        return compareValues(leftName, rightName)
    }
}
