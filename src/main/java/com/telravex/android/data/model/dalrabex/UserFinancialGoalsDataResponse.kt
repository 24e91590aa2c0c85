/*
 * Carries one user's saved preferences (followed authors and topics, tracked symbols and financial
 * goals), each read from its matching JSON key.
 */
package com.telravex.android.data.model.dalrabex

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so keys that are absent stay null.
 */
data class UserFinancialGoalsDataResponse(
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("followAuthors")
    val followAuthors: List<String>? = null,
    @SerializedName("followTopics")
    val followTopics: List<String>? = null,
    @SerializedName("goals")
    val goals: List<FinancialGoalsResponseModel>? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("symbols")
    val symbols: List<String>? = null
)
