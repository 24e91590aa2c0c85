/*
 * Closed set of company-page dialog states; because the class is sealed, a when over them can be
 * exhaustive.
 */
package com.telravex.android.ui.state.company

sealed class CompanyPageDialogsState {
    object CreateAccountDialog : CompanyPageDialogsState()

    object SubscriptionFoundDialog : CompanyPageDialogsState()

    object CreateNewDialogAlert : CompanyPageDialogsState()

    object SomethingWentWrongDialogState : CompanyPageDialogsState()

    /**
     * The variant used when no dialog should show.
     */
    object CompanyPageNoDialog : CompanyPageDialogsState()
}
