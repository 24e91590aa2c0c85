package com.telravex.android.ui.state.bririra

sealed class BririRaUiEvents {
    /**
     * These nested classes only group names. Each object extends BririRaUiEvents directly, so
     * same-named objects like OnConfirmClick differ only by qualifier.
     */
    class GiftIcon {
        data object OnClick : BririRaUiEvents()
    }

    class SendGiftDialog {
        data object OnConfirmClick : BririRaUiEvents()
        data object OnCancelClick : BririRaUiEvents()
    }

    class NoRemainingGiftDialog {
        data object OnConfirmClick : BririRaUiEvents()
        data object OnCancelClick : BririRaUiEvents()
    }

    class ExpiredGiftWallDialog {
        data object OnSubscribeClick : BririRaUiEvents()
        data object OnLoginClick : BririRaUiEvents()
        data object OnRegisterClick : BririRaUiEvents()
    }

    class ShareGiftSheet {
        data object AfterShow : BririRaUiEvents()
    }
}
