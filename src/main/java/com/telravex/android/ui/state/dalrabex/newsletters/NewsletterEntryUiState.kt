/*
 * Models the rows of a newsletter list as one of two sealed kinds: a titled header or a newsletter
 * entry with nullable display fields.
 */
package com.telravex.android.ui.state.dalrabex.newsletters

sealed interface NewsletterEntryUiState {

    data class Header(
        val title: String
    ) : NewsletterEntryUiState

    data class Newsletter(
        val image: String?,
        val imageAlt: String?,
        val name: String?,
        val frequency: String?,
        val description: String?,
        val ctaButton: CtaButton,
        val code: String?,
        val subscriptionRequired: Boolean,
        val fragmentId: String
    ) : NewsletterEntryUiState {

        /**
         * There are exactly three singleton cases, so a `when` over them needs no else branch.
         */
        sealed interface CtaButton {

            data object Unsubscribe : CtaButton
            data object SignUp : CtaButton
            data object Subscribe : CtaButton
        }
    }
}
