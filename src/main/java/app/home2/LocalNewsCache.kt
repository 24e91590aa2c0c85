package app.home2

import com.telravex.android.data.database.TgamDatabase
import data.mapper.HomeSectionConverter

class LocalNewsCache(
    private val database: TgamDatabase,
    private val mapper: HomeSectionConverter,
) : CollectionRepository {

    override suspend fun load() {
        database.getHomeSectionDao().deleteAll()
    }

    /**
     * A null modules list is handed to the converter unchanged.
     */
    override suspend fun create(modules: List<Any>?, timestamp: Long) {
        // Replace the cached sections with the new ones
        database.getHomeSectionDao().deleteAll()
        // Because deleteAll runs first, rows from an earlier create never remain alongside these.
        database.getHomeSectionDao().insertAll(mapper.toEntities(modules, timestamp))
    }

    override suspend fun fetch(timestamp: Long): List<Any> =
        mapper.toDomain(database.getHomeSectionDao().getSections(timestamp))
}
