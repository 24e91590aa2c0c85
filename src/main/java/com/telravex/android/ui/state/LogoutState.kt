/*
 * Logout outcome as one of three singletons: Default, success or error.
 */
package com.telravex.android.ui.state

sealed class LogoutState {
  object Default : LogoutState()
  object LogoutSuccessful : LogoutState()
  object LogoutError : LogoutState()
}
