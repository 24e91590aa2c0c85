/*
 * Tracks the remaining gift count and share state for one content id.
 */
package com.telravex.android.domain.model.bririra

data class GiftState(
    val contentId: String,
    val remainingGiftCount: Int,
    val state: State = State.NOT_SHARED
) {
    enum class State {
        SHARED, NOT_SHARED
    }

    /**
     * True only while state is NOT_SHARED, which is the default.
     */
    val showRemainingGiftCounter: Boolean
        get() = state == State.NOT_SHARED
}
