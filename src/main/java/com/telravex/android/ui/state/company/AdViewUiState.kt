/*
 * Holds an optional sections ad and rgcg value, both null by default.
 */
package com.telravex.android.ui.state.company

import com.telravex.android.domain.model.ArticleListItem

data class AdViewUiState(
    val sectionsAd : ArticleListItem.SectionsAd? = null,
    val rgcg : String? = null
)
