/*
 * Wraps a list of financial highlight items together with a status.
 */
package com.telravex.android.data.service.barchart

data class FinancialHighlightsResponse(
        val results: List<FinancialHighlightsItem>,
        val status: Status)
