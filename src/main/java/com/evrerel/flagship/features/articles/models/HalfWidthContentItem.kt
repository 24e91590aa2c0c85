/*
 * Wraps an object and optional text for side-placed rows in the article recycler; each subclass
 * fixes viewType to the ordinal of its ArticleContentRecyclerAdapter.ViewType.
 */
package com.evrerel.flagship.features.articles.models

import com.evrerel.flagship.features.articles.recycler.ArticleContentRecyclerAdapter

/**
 * viewType comes from an enum ordinal, so reordering the ViewType entries changes these values.
 */
sealed class HalfWidthContentItem(
    val obj: Any,
    var text: CharSequence?,
    val viewType: Int) {

    class Media(obj: Any, text: CharSequence?) :
        HalfWidthContentItem(obj, text, ArticleContentRecyclerAdapter.ViewType.VIEW_TYPE_MEDIA_SIDE_PLACEMENT.ordinal)

    class PlayableMedia(obj: Any, text: CharSequence?) :
        HalfWidthContentItem(obj, text, ArticleContentRecyclerAdapter.ViewType.VIEW_TYPE_PLAYABLE_MEDIA_SIDE_PLACEMENT.ordinal)
}
