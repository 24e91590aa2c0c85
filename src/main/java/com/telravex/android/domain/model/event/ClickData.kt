/*
 * Click details, all nullable; only card type and style default, to empty strings.
 */
package com.telravex.android.domain.model.event

data class ClickData(
    val clickFeature: String?,
    val clickTargetUrl: String?,
    val clickArticleId: String?,
    val clickLabel: String?,
    val cardType: String? = "",
    val cardStyle: String? = ""
)
