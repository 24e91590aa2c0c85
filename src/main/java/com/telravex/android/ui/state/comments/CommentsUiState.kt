package com.telravex.android.ui.state.comments

/**
 * Every flag defaults to false and the URL to null, so a fresh state shows no icon or dialog and
 * requests no navigation.
 */
data class CommentsUiState(
    val isLoading: Boolean = false,
    val showCommentsIcon: Boolean = false, // Controls visibility of the comments icon
    val showSubscribeDialog: Boolean = false,
    val commentsUrl: String? = null, // URL of the comments
    val navigateToComments: Boolean = false, // Indicates when to navigate to comments
    val navigateToBuySubscription: Boolean = false, // Indicates when to navigate to purchase subscription screen
    val subscribeFlowInProgress: Boolean = false, // Whether the subscribe flow from the comments screen is in progress
)
