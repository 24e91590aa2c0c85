/*
 * Immutable web login screen state; every field has a default, so the no-argument constructor
 * gives idle, error-free state holding a string resource ID.
 */
package com.telravex.android.ui.state

import com.telravex.headliner.R

data class WebLoginUIState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isLogoutError: Boolean = false,
    val isCallbackError: Boolean = false,
    val webLoginUrl: String = "",
    val loginRedirectUrl: String = "",
    val errorCallbackMessage: Int = R.string.image_login_callback_error
)
