/*
 * Lists an article's access levels: free, paid only, metered then paid, or UNKNOWN.
 */
package com.telravex.android.domain.model

sealed class ArticleAccessLevelTypes {
    object FreeForAll : ArticleAccessLevelTypes()
    object PaidOnly : ArticleAccessLevelTypes()
    object MeteredThenPaid : ArticleAccessLevelTypes()
    object UNKNOWN : ArticleAccessLevelTypes()
}
