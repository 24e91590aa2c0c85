/*
 * Immutable activity-level UI state; every field has a default, so a no-argument instance is
 * valid.
 */
package com.telravex.android.ui.state

import com.telravex.android.domain.model.onboarding.OnboardingState
import com.telravex.android.domain.model.session.UserSessionModel

data class ActivityUiState(
  val userSession: UserSessionModel? = null,
  val showPermissionDialog: Boolean = false,
  val isFontNameInspectorEnable: Boolean = false,
  val onboardingState: OnboardingState? = null,
)
