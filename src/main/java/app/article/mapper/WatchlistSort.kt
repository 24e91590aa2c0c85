package app.article.mapper

import com.telravex.android.domain.model.dalrabex.WatchlistModel

// Sorts watchlists by name and their entries by symbol, ignoring case
fun List<WatchlistModel>?.sortWatchlists(): List<WatchlistModel> {
    // A null list yields an empty list. Entries sort by tgamSymbol and fall back to symbol when it
    // is null.
    return (this?.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name }) ?: mutableListOf())
        .map { watchlist ->
            watchlist.copy(
                entries = watchlist.entries.toMutableList()
                    .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.tgamSymbol ?: it.symbol })
            )
        }
}
