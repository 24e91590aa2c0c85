package app.dalrabex

import android.content.Context
import android.os.Bundle
import android.util.Log

/** The screens' diagnostic trail: each custom event goes to the log under its screen's name. */
object DiagnosticManager {
    fun firebaseCustomLog(context: Context, screenName: String, bundle: Bundle) {
        Log.i(screenName, bundle.getString(DiagnosticLogCustomEvents.CUSTOM_EVENT_IDENTIFIER).orEmpty())
    }
}

enum class ScreenView(val screename: String) {
    SettingsWatchlist("settings_watchlist")
}

object DiagnosticLogCustomEvents {
    const val CUSTOM_EVENT_IDENTIFIER = "custom_event_identifier"
    const val WATCHLIST_ADD_SYMBOL_EVENT_PREFIX = "watchlist_add_symbol_"
    const val WATCHLIST_ADD_SYMBOL_ERROR_NO_RESULT_PREFIX = "watchlist_add_symbol_no_result_"
}
