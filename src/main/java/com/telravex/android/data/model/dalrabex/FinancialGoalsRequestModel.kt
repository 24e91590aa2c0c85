/*
 * Pairs an id with goal strings; with no annotations, Gson uses the property names as JSON keys.
 */
package com.telravex.android.data.model.dalrabex

data class FinancialGoalsRequestModel(
        val id: String,
        val goals: List<String>
)
