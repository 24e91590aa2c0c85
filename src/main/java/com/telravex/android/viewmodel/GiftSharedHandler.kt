/*
 * Callback that receives the outcome of sharing a gift. On true, it writes the captured giftState,
 * with its state set to SHARED, into the view model's gift state. False or null change nothing.
 */
package com.telravex.android.viewmodel

import com.telravex.android.domain.model.bririra.GiftState
import kotlinx.coroutines.flow.update

// Marks the gift as shared once sharing succeeded.
class GiftSharedHandler(
    private val viewModel: ArticleViewModel,
    private val giftState: GiftState,
) : kotlin.jvm.functions.Function1<Boolean?, Unit> {
    override fun invoke(shared: Boolean?) {
        if (shared == true) {
            viewModel.mutableGiftState.update {
                it.copy(
                    giftState = giftState.copy(state = GiftState.State.SHARED)
                )
            }
        }
    }
}
