/*
 * Tracks whether a newsletter signup is running and for which newsletter; idle with none by
 * default.
 */
package com.telravex.android.ui.state.dalrabex.newsletters

import com.telravex.android.domain.model.ArticleSection

data class OnArticleNewsletterSignupProgressState(
    val inProgress: Boolean = false,
    val newsletter: ArticleSection.OnArticleNewsletter? = null,
)
