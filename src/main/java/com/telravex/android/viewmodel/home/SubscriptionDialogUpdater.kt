/*
 * Refreshes the home dialog each time a user session is emitted. It asks the subscription use case
 * whether a subscription exists. It then shows the subscription-found dialog if so, or clears any
 * dialog otherwise, and passes the new state to articles.
 */
package com.telravex.android.viewmodel.home

import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.ui.state.home.HomeScreenDialogState
import kotlinx.coroutines.flow.FlowCollector

internal class SubscriptionDialogUpdater(private val viewModel: HomeNewsViewModel) : FlowCollector<UserSessionModel> {
    override suspend fun emit(value: UserSessionModel) {
        updateSubscriptionDialog(value)
    }

    suspend fun updateSubscriptionDialog(userSession: UserSessionModel) {
        val isSubscriptionFound = viewModel.subscriptionUseCase.execute()
        viewModel.currentUiState = if (isSubscriptionFound) {
            viewModel.currentUiState.copy(homeScreenDialogState = HomeScreenDialogState.SubscriptionFoundDialog)
        } else {
            viewModel.currentUiState.copy(
                homeScreenDialogState = HomeScreenDialogState.NoDialog
            )
        }
        viewModel.articles.m(viewModel.currentUiState)
    }
}
