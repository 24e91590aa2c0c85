/*
 * Groups an optional algorithm name, two scores and a cutoff, each defaulting to null.
 */
package com.telravex.android.domain.model.paywall

data class ArticlePaywallReasonModel(
    val algorithm: String? = null,
    val hermes3Reg2SubsScore: Double? = null,
    val hermes3Score: Double? = null,
    val paywallCutoff: Double? = null
)
