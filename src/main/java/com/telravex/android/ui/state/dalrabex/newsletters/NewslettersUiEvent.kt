/*
 * Defines the events the newsletters screen can raise as sealed types, so a `when` over them can
 * be exhaustive. The subscribe, unsubscribe and sign-up events carry the same four nullable
 * newsletter fields: code, name, frequency and widget text. The three nested sealed classes do not
 * extend NewslettersUiEvent. They form separate hierarchies for the create-account, subscribe and
 * sign-up dialogs, so they are handled apart from the top-level events.
 */
package com.telravex.android.ui.state.dalrabex.newsletters

sealed class NewslettersUiEvent {
    data object OnCreateAccountClick : NewslettersUiEvent()

    data class OnDropdownMenuTitleClick(
        val label: String
    ) : NewslettersUiEvent()

    data class OnSubscribeClick(
        val newsletterCode: String?,
        val newsletterName: String?,
        val newsletterFrequency: String?,
        val newsletterWidgetText: String?
    ) : NewslettersUiEvent()

    data class OnUnsubscribeClick(
        val newsletterCode: String?,
        val newsletterName: String?,
        val newsletterFrequency: String?,
        val newsletterWidgetText: String?
    ) : NewslettersUiEvent()

    /**
     * The flag defaults to false, so callers that omit it produce the ordinary sign-up event; two
     * events that differ only in this flag are unequal as data classes.
     */
    data class OnSignUpClick(
        val newsletterCode: String?,
        val newsletterName: String?,
        val newsletterFrequency: String?,
        val newsletterWidgetText: String?,
        val isNewsletterSingUpFlow:Boolean = false,
    ) : NewslettersUiEvent()

    sealed class CreateAccountUiEvent {
        data object OnDismissClick : CreateAccountUiEvent()
        data object OnContinueClick : CreateAccountUiEvent()
        data object OnLoginClick : CreateAccountUiEvent()
    }

    sealed class SubscribeUiEvent {
        /**
         * Shares its simple name with the top-level OnSubscribeClick but is a distinct type, so
         * code must qualify it with SubscribeUiEvent to pick this one.
         */
        data class OnSubscribeClick(
            val newsletterCode: String?,
            val newsletterName: String?,
            val newsletterFrequency: String?,
            val newsletterWidgetText: String?
        ) : SubscribeUiEvent()

        data class OnLoginClick(
            val newsletterCode: String?,
            val newsletterName: String?,
            val newsletterFrequency: String?,
            val newsletterWidgetText: String?
        ) : SubscribeUiEvent()

        data object OnDialogShow : SubscribeUiEvent()
        data object OnDismissClick : SubscribeUiEvent()
    }

    sealed class SignUpUiEvent {
        data class OnContinueClick(
            val newsletterCode: String?,
            val newsletterName: String?,
            val newsletterFrequency: String?,
            val newsletterWidgetText: String?,
        ) : SignUpUiEvent()

        data class OnLoginClick(
            val newsletterCode: String?,
            val newsletterName: String?,
            val newsletterFrequency: String?,
            val newsletterWidgetText: String?,
        ) : SignUpUiEvent()

        data object OnDialogShow : SignUpUiEvent()
        data object OnDismissClick : SignUpUiEvent()
    }
}
