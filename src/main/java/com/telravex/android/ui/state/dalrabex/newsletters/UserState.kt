/*
 * Immutable snapshot of login state, subscriber state and optional email, defaulting to signed
 * out.
 */
package com.telravex.android.ui.state.dalrabex.newsletters

data class UserState(val isLoggedIn: Boolean = false, val isSubscriber: Boolean = false, val email: String? = null)
