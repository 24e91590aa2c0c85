/*
 * Lists where an article list item shows its image: top, left, right or not at all.
 */
package com.telravex.android.domain.model

sealed class ArticleListItemImagePlacement {
    object Top : ArticleListItemImagePlacement()
    object Left : ArticleListItemImagePlacement()
    object Right : ArticleListItemImagePlacement()
    object None : ArticleListItemImagePlacement()
}
