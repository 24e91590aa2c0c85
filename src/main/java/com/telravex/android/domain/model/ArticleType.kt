/*
 * Three singleton article kinds, each carrying its string type value.
 */
package com.telravex.android.domain.model

sealed class ArticleType(val type: String) {
    object Video : ArticleType("video")
    object Gallery : ArticleType("gallery")
    object Article : ArticleType("article")
}
