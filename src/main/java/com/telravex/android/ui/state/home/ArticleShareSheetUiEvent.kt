/*
 * Sealed event hierarchy whose only member, AfterShareSheetTrigger, is a singleton object.
 */
package com.telravex.android.ui.state.home

sealed class ArticleShareSheetUiEvent {
    data object AfterShareSheetTrigger : ArticleShareSheetUiEvent()
}
