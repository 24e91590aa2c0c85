/*
 * Stores home sections in the local database through the section DAO, converting between domain
 * sections and entities stamped with a timestamp.
 */
package app.home2

import com.telravex.android.data.database.TgamDatabase
import com.telravex.android.domain.model.home.HomeSection
import data.mapper.HomeSectionConverter

class LocalNewsCache(
    private val database: TgamDatabase,
    private val mapper: HomeSectionConverter,
) : CollectionRepository {

    /**
     * Clears every cached section; nothing is read back.
     */
    override suspend fun load() {
        database.homeSectionDao.deleteAll()
    }

    /**
     * The new sections replace the cached ones.
     */
    override suspend fun create(items: List<HomeSection>, timestamp: Long) {
        // Replace the cached sections with the new ones
        database.homeSectionDao.deleteAll()
        database.homeSectionDao.insertAll(mapper.sectionsToEntities(items, timestamp))
    }

    /**
     * Converts whatever getRecentSections returns for the given since value back into domain
     * sections.
     */
    override suspend fun fetchSince(since: Long): List<HomeSection> =
        mapper.entitiesToSections(database.homeSectionDao.getRecentSections(since))
}
