/*
 * Maps stored home-section entities to domain home sections and back; only the entity direction
 * takes a timestamp.
 */
package data.mapper

import com.telravex.android.data.database.entity.HomeSectionEntity
import com.telravex.android.domain.model.home.HomeSection

interface HomeSectionConverter {
    fun entitiesToSections(entities: List<HomeSectionEntity>): List<HomeSection>

    fun sectionsToEntities(models: List<HomeSection>, timestamp: Long): List<HomeSectionEntity>
}
