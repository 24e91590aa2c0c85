/*
 * Holds the settings screen's state in one data class whose defaults describe an anonymous user
 * who is not loading, on the release environment with the normal config mode and the "System"
 * theme. Identity, subscription and link fields start as empty strings, and the accessibility
 * fields default to the system font size.
 */
package com.telravex.android.ui.state

import com.telravex.android.domain.environment.AppEnvironment
import com.telravex.android.domain.model.abtesting.ABTestAllocation
import com.telravex.android.domain.model.abtesting.ABTestModel
import com.telravex.android.domain.model.config.ConfigMode
import com.telravex.android.domain.model.session.UserTier

/**
 * Updates are made with copy(), which is shallow, so every copy shares the same
 * selectedTestBuckets map instance unless a new map is passed in.
 */
data class UserSettingsUiState(
    val userId: String = "",
    val sophiUserId: String = "",
    val userDisplayName: String = "",
    val userEmail: String = "",
    val sessionCookie: String = "",
    val userTier: UserTier = UserTier.Anonymous,
    val subscriptionType: String = "",
    val hasPurchase: Boolean = false,
    val isLoading: Boolean = false,
    val logoutState: LogoutState = LogoutState.Default,
    val selectedTheme: String = "System",
    // Environment changer
    val selectedEnvironment: AppEnvironment = AppEnvironment.ReleaseEnvironment,
    val selectedConfigMode: ConfigMode = ConfigMode.NORMAL,
    val selectedTestBuckets: MutableMap<ABTestModel, ABTestAllocation> = mutableMapOf(),
    val testBucketsList: List<ABTestModel> = emptyList(),
    // Sophi
    val selectedTestGroup: String = "sophi",
    val isForceRestart: Boolean = false,
    val shouldShowForceRestartDialog: Boolean = false,
    val appVersion: String = "",
    // Profile Settings
    val privacyPolicyUrl: String = "",
    val termsAndConditionsUrl: String = "",
    val faqsUrl: String = "",
    val contactUsUrl: String = "",
    // Accessibility
    val isSystemFontSizeEnable: Boolean = true,
    val isFontNameInspectorEnable: Boolean = false,
    val preferredFontSizeFactor: Float = 1f
)
