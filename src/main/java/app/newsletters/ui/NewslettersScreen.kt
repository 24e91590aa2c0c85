/*
 * Draws the newsletters screen from the ViewModel's single UI state as a loading view, an error
 * view, or a list made of a title, section headers and newsletter cards. Card clicks go to the
 * ViewModel as events. Two dialogs appear whenever the state's dialog props have showDialog set,
 * and they send their button presses back as events. Snackbar requests in the state are forwarded
 * and then cleared through the ViewModel.
 */
package app.newsletters.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.article.elements.OnArticleNewsletter
import app.misarix.DalraBexViewModel
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.ui.state.dalrabex.newsletters.NewsletterEntryUiState
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersUiEvent
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersUiEvent.SignUpUiEvent
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersUiEvent.SubscribeUiEvent
import newsletters.NewslettersViewModel
import ui.compose.common.ErrorScreen
import ui.compose.common.LoadingScreen
import ui.compose.common.textActionColors

/**
 * The newsletters list: each newsletter's card carries the button its ctaButton names (sign up,
 * subscribe or unsubscribe). The subscribe and sign-up dialogs confirm through the ViewModel's
 * events; onSubscribe runs when the subscribe dialog is confirmed. A snackbar the ViewModel
 * raises is handed to the DalraBex screen when there is one.
 */
@Composable
fun NewslettersScreen(
    newslettersViewModel: NewslettersViewModel,
    dalraBexViewModel: DalraBexViewModel? = null,
    onSubscribe: () -> Unit = {},
) {
    // Each new state from the flow recomposes the screen, including the dialogs below.
    val uiState by newslettersViewModel.uiStateFlow.collectAsState()

    // Keyed on the snackbar state, so this reruns only when that state changes. clearMessage runs
    // even when no DalraBex ViewModel was given, in which case the message is never shown.
    LaunchedEffect(uiState.snackBarState) {
        if (uiState.snackBarState.showSnackBar) {
            dalraBexViewModel?.showSnackBar(uiState.snackBarState)
            newslettersViewModel.clearMessage()
        }
    }

    when {
        uiState.isLoading -> LoadingScreen(modifier = Modifier.fillMaxSize())
        uiState.error != null && uiState.newsletterEntries.isEmpty() ->
            ErrorScreen(errorMessage = uiState.error.orEmpty(), modifier = Modifier.padding(16.dp))
        else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
            // The title row is added only when the state has a title.
            uiState.topHeaderTitle?.let { title ->
                item { Text(title, style = MaterialTheme.typography.titleLarge, modifier = Modifier.padding(16.dp)) }
            }
            // Section headers and newsletters share one list, drawn in the state's order.
            items(uiState.newsletterEntries) { entry ->
                when (entry) {
                    is NewsletterEntryUiState.Header ->
                        Text(entry.title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(16.dp))
                    is NewsletterEntryUiState.Newsletter -> NewsletterCard(entry) { newslettersViewModel.onEvent(it) }
                }
            }
        }
    }

    // The dialog stays on screen for as long as the state's showDialog is true; closing it depends
    // on the state changing.
    val subscribeProps = uiState.subscribeToSignUpDialogProps
    if (subscribeProps.showDialog) {
        // Keyed on Unit inside the if, so OnDialogShow is sent once each time the dialog enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) { newslettersViewModel.onSubscribeEvent(SubscribeUiEvent.OnDialogShow) }
        // An outside tap, back and Cancel all send the same dismiss event. Subscribe sends the
        // dialog's newsletter details first and only then calls onSubscribe.
        AlertDialog(
            onDismissRequest = { newslettersViewModel.onSubscribeEvent(SubscribeUiEvent.OnDismissClick) },
            title = { Text(subscribeProps.newsletterName.orEmpty()) },
            text = { Text("This newsletter is for subscribers.") },
            confirmButton = {
                TextButton(colors = textActionColors(), onClick = {
                    newslettersViewModel.onSubscribeEvent(
                        SubscribeUiEvent.OnSubscribeClick(
                            subscribeProps.newsletterCode,
                            subscribeProps.newsletterName,
                            subscribeProps.newsletterFrequency,
                            subscribeProps.newsletterWidgetText,
                        )
                    )
                    onSubscribe()
                }) { Text("Subscribe") }
            },
            dismissButton = {
                TextButton(colors = textActionColors(), onClick = { newslettersViewModel.onSubscribeEvent(SubscribeUiEvent.OnDismissClick) }) {
                    Text("Cancel")
                }
            },
        )
    }

    // Follows the same pattern as the subscribe dialog, but its text comes from the state's login
    // info and Continue calls no extra callback.
    val signUpProps = uiState.createAccountToSignUpDialogProps
    if (signUpProps.showDialog) {
        LaunchedEffect(Unit) { newslettersViewModel.onSignUpEvent(SignUpUiEvent.OnDialogShow) }
        AlertDialog(
            onDismissRequest = { newslettersViewModel.onSignUpEvent(SignUpUiEvent.OnDismissClick) },
            title = { Text(signUpProps.newsletterName.orEmpty()) },
            text = { Text(uiState.loginInfoText) },
            confirmButton = {
                TextButton(colors = textActionColors(), onClick = {
                    newslettersViewModel.onSignUpEvent(
                        SignUpUiEvent.OnContinueClick(
                            signUpProps.newsletterCode,
                            signUpProps.newsletterName,
                            signUpProps.newsletterFrequency,
                            signUpProps.newsletterWidgetText,
                        )
                    )
                }) { Text("Continue") }
            },
            dismissButton = {
                TextButton(colors = textActionColors(), onClick = { newslettersViewModel.onSignUpEvent(SignUpUiEvent.OnDismissClick) }) {
                    Text("Cancel")
                }
            },
        )
    }
}

/** One newsletter, drawn with the article's newsletter card. */
@Composable
private fun NewsletterCard(entry: NewsletterEntryUiState.Newsletter, onEvent: (NewslettersUiEvent) -> Unit) {
    // Turns the list entry into the article's newsletter model so the article card can draw it;
    // sample is always null and simpleSignUpArticleBody is false here.
    val item = ArticleSection.OnArticleNewsletter(
        description = entry.description,
        frequency = entry.frequency,
        name = entry.name,
        code = entry.code,
        sample = null,
        simpleSignUpArticleBody = false,
        subscriptionRequired = entry.subscriptionRequired,
        ctaButton = when (entry.ctaButton) {
            // Each list button kind maps one to one onto the article button kind of the same name.
            NewsletterEntryUiState.Newsletter.CtaButton.SignUp -> ArticleSection.OnArticleNewsletter.CtaButton.SignUp
            NewsletterEntryUiState.Newsletter.CtaButton.Subscribe -> ArticleSection.OnArticleNewsletter.CtaButton.Subscribe
            NewsletterEntryUiState.Newsletter.CtaButton.Unsubscribe -> ArticleSection.OnArticleNewsletter.CtaButton.Unsubscribe
        },
    )
    // Each of the three clicks sends its matching list event with the entry's code, name and
    // frequency and a null widget text, whereas the dialogs pass their props' widget text.
    OnArticleNewsletter(
        item = item,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        onSignUpClick = { onEvent(NewslettersUiEvent.OnSignUpClick(entry.code, entry.name, entry.frequency, null)) },
        onUnsubscribeClick = { onEvent(NewslettersUiEvent.OnUnsubscribeClick(entry.code, entry.name, entry.frequency, null)) },
        onSubscribeClick = { onEvent(NewslettersUiEvent.OnSubscribeClick(entry.code, entry.name, entry.frequency, null)) },
    )
}
