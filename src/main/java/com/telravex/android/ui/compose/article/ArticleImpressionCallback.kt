package com.telravex.android.ui.compose.article

/**
 * What an article's HTML text reports about one of its links being seen (HtmlText's onLinkItem):
 * the link's key, the time, whether it is seen, its position, how many links the text holds and
 * the link's item id.
 */
typealias ArticleImpressionCallback =
    (key: Int, timeStamp: Long, isImpression: Boolean?, position: Int?, elementCount: Int, itemId: String?) -> Unit
