/*
 * Describes a tool entry; iconId is mutable and defaults to 0.
 */
package com.telravex.android.domain.model.dalrabex

data class FinancialToolModel(
    val title: String,
    val description: String,
    val url: String,
    var iconId: Int = 0,
    val contentDesc: String,
)
