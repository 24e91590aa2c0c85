/*
 * Stateless singleton modes for the bookmark screen, so a value of this type is exactly one of
 * five cases.
 */
package com.telravex.android.ui.state.bookmark

sealed class BookmarkScreenState {
    object Default : BookmarkScreenState()
    object Loading : BookmarkScreenState()
    object Empty : BookmarkScreenState()
    object LoginDialog : BookmarkScreenState()
    object Error : BookmarkScreenState()
}
