package com.telravex.android.ui.state.comments

/**
 * Events carry no data. As data objects each has a single instance, and its toString gives its
 * name, such as OnLogInClick.
 */
sealed class CommentsUiEvents {
    data object OnSubscribeClick : CommentsUiEvents() // Event for subscribe button click
    data object OnSubscribeDialogDismiss : CommentsUiEvents() // Event to dismiss the dialog
    data object OnReadCommentsClick : CommentsUiEvents() // Event for read comments click
    data object OnNavigateToComments : CommentsUiEvents() // Event to navigate to comments
    data object OnNavigateToBuySubscription : CommentsUiEvents() // Event to navigate to purchase subscription screen
    data object OnContinueNavigateToComments : CommentsUiEvents() // Event to continue to comments
    data object OnLogInClick : CommentsUiEvents() // Event for log in click
    data object OnCommentsIconClick : CommentsUiEvents() // Event when comments icon is clicked
}
