/*
 * Immutable quote data state; only the title lacks a default and must be given.
 */
package com.telravex.android.ui.state.company

import app.article.mapper.UiText

data class CompanyQuoteDataUiState(
    val title: UiText,
    val isLoading: Boolean = false,
    val quoteData: List<UiStatistic> = emptyList(),
    val adViewUiState: AdViewUiState = AdViewUiState()
)
