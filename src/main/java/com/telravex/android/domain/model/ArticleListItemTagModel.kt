/*
 * Carries one tag's display text, alignment, optional link and analytics id, and a heading style
 * that defaults to Default.
 */
package com.telravex.android.domain.model

import com.telravex.android.domain.model.accelerator.ContentAlignment
import com.telravex.android.domain.model.accelerator.HeadingStyle

data class ArticleListItemTagModel(
    val analyticsId: String?,
    val text: String,
    val alignment: ContentAlignment,
    val url: String?,
    val style: HeadingStyle = HeadingStyle.Default
)
