/*
 * Kinds of A/B test failure; isAnalyticsRelevant returns true for each.
 */
package com.telravex.android.domain.model.abtesting

enum class ABTestError () {
    missingTest,
    invalidTest,
    invalidGroup;

    fun isAnalyticsRelevant() = true
}
