/*
 * On each session emission, asks subscriptionUseCase whether a session is active and sets the home
 * dialog to SubscriptionFoundDialog if so, otherwise to NoDialog, then publishes the result. The
 * emitted session value itself is not read.
 */
package app.home

import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.ui.state.home.HomeScreenDialogState
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionDialogHandler(private val viewModel: HomeViewModel) : FlowCollector<UserSessionModel> {

    override suspend fun emit(value: UserSessionModel) {
        val subscriptionFound = viewModel.subscriptionUseCase.checkSessionActive()

        viewModel.uiState =
            if (subscriptionFound) viewModel.uiState
                .copy(homeScreenDialogState = HomeScreenDialogState.SubscriptionFoundDialog)
            else viewModel.uiState.copy(homeScreenDialogState = HomeScreenDialogState.NoDialog)

        viewModel.uiStatePublisher.value = viewModel.uiState
    }
}
