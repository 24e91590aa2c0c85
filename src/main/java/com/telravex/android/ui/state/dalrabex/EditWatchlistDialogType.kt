/*
 * Lists the watchlist confirmation dialogs as singleton subtypes, each passing string resource ids
 * for its title, subtitle and button label to the sealed base.
 */
package com.telravex.android.ui.state.dalrabex

import androidx.annotation.StringRes
import com.telravex.headliner.R

sealed class EditWatchlistDialogType(
    @StringRes val title: Int,
    @StringRes val subtitle: Int,
    @StringRes val buttonLabel: Int
) {
    object EditDialog: EditWatchlistDialogType(
        R.string.title_edit_watchlist_confirmation_dialog,
        R.string.message_edit_watchlist_confirmation_dialog,
        R.string.label_button_edit_watchlist_confirmation_dialog

    )

    object DeleteDialog: EditWatchlistDialogType(
        R.string.title_delete_watchlist_confirmation_dialog,
        R.string.message_delete_watchlist_confirmation_dialog,
        R.string.label_button_delete_watchlist_confirmation_dialog
    )
    /**
     * 0 is Android's null resource id, so this case carries no strings to show.
     */
    object NoDialog: EditWatchlistDialogType(0, 0, 0)
}
