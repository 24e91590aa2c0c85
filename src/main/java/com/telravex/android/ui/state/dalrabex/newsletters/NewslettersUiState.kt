/*
 * Holds the immutable state of a newsletters screen: loading and error flags, two sign-up dialog
 * configurations, the user, a mixed list of entries and the snackbar state. When an instance is
 * built, the entry list is split into newsletter items and header titles. A composable getter
 * builds the login prompt from the user state, using the current theme's typography and content
 * color.
 */
package com.telravex.android.ui.state.dalrabex.newsletters

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import com.telravex.android.ui.navigation.Destination
import ui.compose.common.SnackBarUiState
import theme.ContentColorProvider
import app.ui.theme.googleSansBoldTitleSmall
import app.ui.theme.googleSansRegularTitleSmall

/**
 * With all defaults, the state is not loading, shows no dialogs, has no error and has no entries.
 */
data class NewslettersUiState(
    val isLoading: Boolean = false,
    val showCreateAccountDialog: Boolean = false,
    val createAccountToSignUpDialogProps: DialogProps = DialogProps(false, null, null, null, null),
    val subscribeToSignUpDialogProps: DialogProps = DialogProps(false, null, null, null, null),
    val error: String? = null,
    val userState: UserState = UserState(),
    val topHeaderTitle: String? = null,
    val newsletterEntries: List<NewsletterEntryUiState> = emptyList(),
    val snackBarState: SnackBarUiState = SnackBarUiState(false, null),
) {

    /**
     * Only showDialog is required, so a hidden dialog can have every newsletter field null, as the
     * defaults do.
     */
    data class DialogProps(
        val showDialog: Boolean,
        val newsletterName: String?,
        val newsletterCode: String?,
        val newsletterFrequency: String?,
        val newsletterWidgetText: String?,
    )

    /**
     * Filtered once at construction, so each copy() with new entries derives a fresh list that
     * keeps the entry order.
     */
    val newsletters: List<NewsletterEntryUiState.Newsletter> =
        newsletterEntries.filterIsInstance<NewsletterEntryUiState.Newsletter>()

    /**
     * Keeps only the titles of Header entries, in list order.
     */
    val newsletterHeaders: List<String> =
        newsletterEntries.filterIsInstance<NewsletterEntryUiState.Header>().map { it.title }

    val loginInfoText: AnnotatedString
        /**
         * Composable because MaterialTheme.typography is read from the composition, and the text
         * is rebuilt on each read.
         */
        @Composable get() = buildAnnotatedString {
            if (userState.isLoggedIn) {
                withStyle(MaterialTheme.typography.googleSansRegularTitleSmall().copy(color = ContentColorProvider.contentColor).toSpanStyle()) {
                    append("You’re logged in as")
                    append(" ")
                }
                withStyle(MaterialTheme.typography.googleSansBoldTitleSmall().copy(color = ContentColorProvider.contentColor).toSpanStyle()) {
                    // A null email gives an empty bold span, so the text reads "You’re logged in
                    // as ." with no address.
                    append(userState.email.orEmpty())
                }
                withStyle(MaterialTheme.typography.googleSansRegularTitleSmall().copy(color = ContentColorProvider.contentColor).toSpanStyle()) {
                    append(".")
                }
            } else {
                withStyle(MaterialTheme.typography.googleSansRegularTitleSmall().copy(color = ContentColorProvider.contentColor).toSpanStyle()) {
                    append("Sign up for our newsletters by")
                    append(" ")
                }
                // The annotated link text carries the route of the account registration screen
                pushStringAnnotation(
                    tag = "createAccount",
                    Destination.RegisterAccountTypeScreen.route()
                )
                withStyle(
                    MaterialTheme.typography.googleSansBoldTitleSmall().copy(color = ContentColorProvider.contentColor).copy(
                        textDecoration = TextDecoration.Underline
                    ).toSpanStyle()
                ) {
                    append("creating an account")
                }
                // Ends the annotation before the period, so only "creating an account" carries the
                // createAccount tag and route.
                pop()
                withStyle(MaterialTheme.typography.googleSansRegularTitleSmall().copy(color = ContentColorProvider.contentColor).toSpanStyle()) {
                    append(".")
                }
            }
        }
}
