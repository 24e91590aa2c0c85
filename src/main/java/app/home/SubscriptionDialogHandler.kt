package app.home

import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.ui.state.home.HomeScreenDialogState
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionDialogHandler(private val viewModel: HomeViewModel) : FlowCollector<UserSessionModel> {

    override suspend fun emit(value: UserSessionModel) {
        // The emitted session is not read; each emission triggers a fresh subscription check.
        val subscriptionFound = viewModel.subscriptionUseCase.checkSubscription()

        // A failed check clears any dialog shown earlier.
        viewModel.setUiState(
            if (subscriptionFound) viewModel.getUiState()
                .copy(dialog = HomeScreenDialogState.SubscriptionFoundDialog)
            else viewModel.getUiState().copy(dialog = HomeScreenDialogState.NoDialog)
        )

        viewModel.uiStatePublisher.publish(viewModel.getUiState())
    }
}
