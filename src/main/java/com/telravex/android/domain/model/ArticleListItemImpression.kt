package com.telravex.android.domain.model

/**
 * Represents Article list item impression cycle
 */
data class ArticleListItemImpression(
    /**
     * Time of view display
     */
    val timestamp: Long,
    /**
     * Whenever view is visible
     */
    val visible: Boolean,
    /**
     * Whether the impression event has been sent
     */
    val impressionEventSent: Boolean,
    /**
     * Position of the view on the list.
     */
    val itemPosition: Int? = null,
    /**
     * Total count of items in additional information.
     */
    val totalItems: Int? = null,
    val screenTitle: String? = null
)
