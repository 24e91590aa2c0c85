package com.telravex.android.ui.compose.article

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.telravex.android.domain.usecase.paywall.PaywallMode
import com.telravex.android.ui.state.ArticleUiState
import com.telravex.android.ui.state.dalrabex.newsletters.OnArticleNewsletterDialogUiEvent
import components.ConfigChangeSafeLaunchedEffect
import ui.compose.common.DialogContainer
import components.GiftArticleExpiredDialog
import components.SubscribeToSignUpDialog
import paywall.PaywallContent
import paywall.RegistrationWallContent
import paywall.createFreeAccountDialogCompose
import paywall.subscriptionFoundDialogCompose
import util.launchLogin
import app.article6.ArticleViewModel

// Chooses and shows the wall or newsletter dialog that fits the current article state.
@Composable
fun ShowAppropriateWallDialog(
    viewModel: ArticleViewModel,
    navController: NavController,
    uiState: ArticleUiState.Content,
    onCancelPaywall: () -> Unit,
    reloadAction: () -> Unit
) {
    val context = LocalContext.current

    // Branches are checked in order and only the first true one renders, so an expired gift
    // outranks a found subscription, which outranks the newsletter dialogs. Paywall modes other
    // than the two matched below show nothing.
    when {
        uiState.showGiftExpiredDialog -> {
            // Keyed on Unit, so the effect is not restarted when uiState changes while this branch
            // stays on screen. Otherwise showPaywall could fire again on every state update.
            ConfigChangeSafeLaunchedEffect(Unit) {
                viewModel.showPaywall(uiState.paywallMode)
            }
            GiftArticleExpiredDialog(
                isUserLoggedIn = uiState.isUserLoggedIn,
                onLoginClick = { viewModel.handleExpiredGiftLoginClick(context, reloadAction) },
                onRegisterClick = { viewModel.handleExpiredGiftRegisterClick(navController) },
                onSubscribeClick = { viewModel.handleExpiredGiftSubscribeClick(navController) },
                onDismiss = onCancelPaywall
            )
        }
        uiState.isShowSubscriptionFoundDialog -> {
            ConfigChangeSafeLaunchedEffect(Unit) {
                // uiState is only a Content here, so if it is not also a WebViewUrl, the article
                // id, access level and URL are all logged as null.
                viewModel.logWallEvent(
                    paywallMode = uiState.paywallMode,
                    articleId = (uiState as? ArticleUiState.WebViewUrl)?.id,
                    accessLevel = (uiState as? ArticleUiState.WebViewUrl)?.accessLevel,
                    url = (uiState as? ArticleUiState.WebViewUrl)?.url
                )
            }
            // Dismissing leaves the article for the default route instead of closing the dialog
            // over it.
            subscriptionFoundDialogCompose(
                onClick = { viewModel.handleGiftWallSignIn(context, reloadAction) },
                onDismiss = { navigateToDefaultRoute(navController) }
            )
        }
        uiState.onArticleNewsletterDialogUiState.showCreateAccountDialog -> {
            ConfigChangeSafeLaunchedEffect {
                viewModel.onCreateAccountUiEvent(
                    OnArticleNewsletterDialogUiEvent.CreateAccountUiEvent.OnDialogShow
                )
            }
            createFreeAccountDialogCompose(
                onDismiss = { viewModel.handleNewsletterDialogDismiss() },
                onSignIn = { viewModel.handleNewsletterCreateAccount(uiState, context, reloadAction) },
                onContinue = { viewModel.handleNewsletterRegisterContinue(uiState, navController) },
                onLegalClick = { }
            )
        }
        uiState.onArticleNewsletterDialogUiState.showSubscribeDialog -> {
            ConfigChangeSafeLaunchedEffect {
                viewModel.onSubscribeUiEvent(OnArticleNewsletterDialogUiEvent.SubscribeUiEvent.OnDialogShow)
            }
            // A missing newsletter still shows the dialog, with an empty name, rather than
            // skipping it.
            val newsletterName = uiState.onArticleNewsletterDialogUiState.newsletter?.name ?: ""
            SubscribeToSignUpDialog(
                newsletterName = newsletterName,
                isLoggedIn = uiState.isUserLoggedIn,
                onLoginClick = { viewModel.handleSubscribeLoginClick(uiState, context, reloadAction) },
                onSubscribeClick = { viewModel.handleSubscribeClick(uiState, navController) },
                onDismiss = { viewModel.onSubscribeDismissClick() }
            )
        }
        else -> when (uiState.paywallMode) {
            is PaywallMode.AnalyticsTypePaywallMode -> {
                // Records the paywall for this mode once, on entering the branch, not on each
                // recomposition.
                ConfigChangeSafeLaunchedEffect(Unit) {
                    viewModel.showPaywall(uiState.paywallMode)
                }
                DialogContainer(
                    onCancelPaywall = onCancelPaywall,
                    isTransparent = false,
                    content = {
                        PaywallContent(
                            isUserLoggedIn = uiState.isUserLoggedIn,
                            navController = navController,
                            onLoginClick = {
                                viewModel.updateUserLoggedIn()
                                launchLogin(context, reloadAction, reloadAction)
                            },
                            onPaywallReady = {
                                viewModel.setUiLoading(true)
                                viewModel.updateUserLoggedIn()
                            },
                            onSubscribeClick = { }
                        )
                    }
                )
            }
            is PaywallMode.TracedPaywallMode -> {
                ConfigChangeSafeLaunchedEffect(Unit) {
                    // The same null fallback applies: only a WebViewUrl state supplies the id,
                    // access level and URL for the wall event.
                    viewModel.logWallEvent(
                        paywallMode = uiState.paywallMode,
                        articleId = (uiState as? ArticleUiState.WebViewUrl)?.id,
                        accessLevel = (uiState as? ArticleUiState.WebViewUrl)?.accessLevel,
                        url = (uiState as? ArticleUiState.WebViewUrl)?.url
                    )
                }
                // The registration wall reuses the paywall container, so cancelling it goes
                // through the same onCancelPaywall callback.
                DialogContainer(
                    onCancelPaywall = onCancelPaywall,
                    isTransparent = false,
                    content = {
                        RegistrationWallContent(
                            navController = navController,
                            onLoginClick = {
                                viewModel.updateUserLoggedIn()
                                launchLogin(context, reloadAction, reloadAction)
                            },
                            onStart = { }
                        )
                    }
                )
            }
            else -> {}
        }
    }
}
