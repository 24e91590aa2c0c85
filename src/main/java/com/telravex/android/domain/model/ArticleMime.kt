/*
 * Closed set of article content kinds, each object carrying its MIME type string.
 */
package com.telravex.android.domain.model

sealed class ArticleMime(val type: String) {

    object TextHtml : ArticleMime(type = "text/html")
    object TextList : ArticleMime(type = "text/list")
    object TextPlain : ArticleMime(type = "text/plain")
}
