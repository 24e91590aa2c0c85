/*
 * Reacts to each session emission on the company page. A logged-in session refreshes the quote,
 * marks the page subscribed and clears any dialog. A logged-out session asks subscriptionUseCase
 * whether a subscription exists and shows the subscription-found dialog if so. Either way, uiState
 * is then posted to LiveData.
 */
package com.telravex.android.viewmodel.dalrabex.company

import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.ui.state.company.CompanyPageDialogsState
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionCollector(
    private val viewModel: CompanyPageViewModel
) : FlowCollector<UserSessionModel> {


        override suspend fun emit(value: UserSessionModel) {
            handleSession(value)
        }

    private suspend fun handleSession(value: UserSessionModel) {
        if(value.isLoggedIn) {
            viewModel.refreshQuote()
            viewModel.uiState = viewModel.uiState.copy(
                isSubscribed = true,
                dialog = CompanyPageDialogsState.CompanyPageNoDialog
            )
        } else {
            // isSubscribed in uiState is left unchanged in this branch; only the dialog depends on
            // this lookup.
            val isSubscribed = viewModel.subscriptionUseCase.isSubscribed()
            viewModel.uiState = viewModel.uiState.copy(
                dialog = if (isSubscribed) CompanyPageDialogsState.SubscriptionFoundDialog else CompanyPageDialogsState.CompanyPageNoDialog
            )
        }
        viewModel.uiStateLiveData.value = viewModel.uiState

    }
}
