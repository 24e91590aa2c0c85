/*
 * Copies each emitted session's tier and id onto the ArticleViewModel and passes its logged-in
 * flag to setAutoReload, so the view model follows the latest session.
 */
package com.telravex.android.viewmodel

import com.telravex.android.domain.model.session.UserSessionModel
import kotlinx.coroutines.flow.FlowCollector

// Copies the current user session into the article view model.
class SessionCollector(
    private val viewModel: ArticleViewModel,
) : FlowCollector<UserSessionModel> {
    override suspend fun emit(value: UserSessionModel) = handleSession(value)

    private fun handleSession(model: UserSessionModel) {
        viewModel.userTier = model.userTier
        viewModel.userId = model.id
        viewModel.setAutoReload(model.isLoggedIn)
    }
}
