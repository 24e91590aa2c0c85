/*
 * Maps the UI news section to the matching domain NewsSection and requests that section's news for
 * the symbol through the view model's barchartUseCase. The Result is returned untyped.
 */
package com.telravex.android.viewmodel.dalrabex.company

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.company.NewsSection
import com.telravex.android.ui.state.company.UiNewsSection

class SectionNewsFetcher(
    private val viewModel: CompanyPageViewModel,
    private val section : UiNewsSection,
    private val symbol: String
) {
    suspend fun fetch() : Result<*> {
        return viewModel.barchartUseCase.getSectionNews(
            when (section) {
                UiNewsSection.ALL -> NewsSection.ALL
                UiNewsSection.GLOBE -> NewsSection.GLOBE
                UiNewsSection.ANALYSIS -> NewsSection.ANALYSIS
                UiNewsSection.PRESS -> NewsSection.PRESS
            },
            symbol
        )
    }
}
