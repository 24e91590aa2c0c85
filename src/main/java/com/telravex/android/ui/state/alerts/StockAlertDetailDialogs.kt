/*
 * Closed set of dialog states for stock alert details, with NoDialog meaning none is shown.
 */
package com.telravex.android.ui.state.alerts

sealed class StockAlertDetailDialogs{
    object SureToDeleteDialog: StockAlertDetailDialogs()

    object CreateNewDialogAlert: StockAlertDetailDialogs()

    object NoDialog: StockAlertDetailDialogs()
}
