/*
 * Closed set of nine singleton page view kinds; the objects hold no state, so each case is one
 * shared instance compared by identity.
 */
package com.telravex.android.domain.model.event

sealed class PageViewType {
    object ArticlePageType : PageViewType()
    object AccountPageType : PageViewType()
    object ErrorPageType : PageViewType()
    object PressReleasePageType : PageViewType()
    object StockPageType : PageViewType()
    object StockAllDataType : PageViewType()
    object ToolPageType : PageViewType()
    object SectionPageType : PageViewType()
    object SubscriptionPageType : PageViewType()
}
