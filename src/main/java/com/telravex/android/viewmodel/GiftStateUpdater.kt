package com.telravex.android.viewmodel

import com.telravex.android.domain.model.bririra.GiftState
import kotlinx.coroutines.flow.update

// Puts a received gift state into the gift UI state.
class GiftStateUpdater(
    private val viewModel: ArticleViewModel,
) : kotlin.jvm.functions.Function1<GiftState?, Unit> {
    override fun invoke(state: GiftState?) {
        // A null state is ignored and the previous one stays; a non-null state replaces it whole.
        if (state != null) {
            viewModel.mutableGiftState.update {
                it.copy(
                    giftState = state
                )
            }
        }
    }
}
