package com.telravex.android.data.model.dalrabex

import fp.c_2

/**
 * Every field defaults to null, so callers must handle a null list separately from an empty one.
 */
data class UserFinancialGoalsDataResponse(
    @c_2("createdAt")
    val createdAt: String? = null,
    @c_2("followAuthors")
    val followAuthors: List<String>? = null,
    @c_2("followTopics")
    val followTopics: List<String>? = null,
    @c_2("goals")
    val goals: List<FinancialGoalsResponseModel>? = null,
    @c_2("id")
    val id: String? = null,
    @c_2("symbols")
    val symbols: List<String>? = null
)
