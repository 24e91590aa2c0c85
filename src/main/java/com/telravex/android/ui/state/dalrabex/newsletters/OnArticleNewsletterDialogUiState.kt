/*
 * Tracks which newsletter dialog is visible and its newsletter; by default neither shows and none
 * is set.
 */
package com.telravex.android.ui.state.dalrabex.newsletters

import com.telravex.android.domain.model.ArticleSection

data class OnArticleNewsletterDialogUiState(
    val showCreateAccountDialog: Boolean = false,
    val showSubscribeDialog: Boolean = false,
    val newsletter: ArticleSection.OnArticleNewsletter? = null,
)
