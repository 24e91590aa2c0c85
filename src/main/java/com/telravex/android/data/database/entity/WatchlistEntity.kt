/*
 * Converts between the stored watchlist record and the domain WatchlistModel, delegating each item
 * of entries to WatchlistEntryEntity in both directions so a list keeps its order and length.
 */
package com.telravex.android.data.database.entity

import com.telravex.android.domain.model.dalrabex.WatchlistModel

/**
 * Watchlist entity for database storage.
 */
data class WatchlistEntity(
    val id: String,

    val name: String,

    val tgamName: String? = null,

    val entries: List<WatchlistEntryEntity>
) {

    companion object {
        fun fromDomain(model: WatchlistModel): WatchlistEntity =
            WatchlistEntity(
                id = model.id,
                name = model.name,
                tgamName = model.tgamName,
                entries = model.entries.map { WatchlistEntryEntity.fromDomain(it) }
            )
    }

    /**
     * The first two WatchlistModel arguments are passed as null because this entity stores nothing
     * for them, so those values are lost on a round trip; the remaining arguments are positional,
     * so reordering WatchlistModel's parameters would misassign id, name and tgamName.
     */
    fun toDomain() =
        WatchlistModel(
            null,
            null,
            id,
            name,
            tgamName,
            entries = entries.map { it.toDomain() }
        )
}
