/*
 * Immutable snapshot of the gift UI: sign-up progress, gift state, which icon, dialogs and share
 * sheet show, the share URL and whether to close the expired gift wall.
 */
package com.telravex.android.ui.state.bririra

import com.telravex.android.domain.model.bririra.GiftState

/**
 * Every field has a default, so BririRaUiState() starts with everything hidden and shareBririRaUrl
 * null.
 */
data class BririRaUiState(
    val isSignUpInProgress: Boolean = false,
    val showGiftIcon: Boolean = false,
    val giftState: GiftState = GiftState("", 0, GiftState.State.SHARED),
    val showSendGiftDialog: Boolean = false,
    val showNoRemainingGiftDialog: Boolean = false,
    val showShareGiftSheet: Boolean = false,
    val shareBririRaUrl: String? = null,
    val closeExpiredGiftWall: Boolean = false
)
