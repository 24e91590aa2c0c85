/*
 * Copies home sections and their sub-sections between database entities and domain models, field
 * by field, in both directions. Converting to entities adds an insertionOrder and a timestamp that
 * the domain model lacks. Converting back drops both, so section order comes only from the order
 * of the input list.
 */
package data.mapper

import com.telravex.android.data.database.entity.HomeSectionEntity
import com.telravex.android.data.database.entity.HomeSubSectionEntity
import com.telravex.android.domain.model.home.HomeSection
import com.telravex.android.domain.model.home.HomeSubSection

class HomeSectionMapper : HomeSectionConverter {

    /**
     * Output order matches input order, and insertionOrder and timestamp are not read here, so any
     * sorting must happen before this call.
     */
    override fun entitiesToSections(entities: List<HomeSectionEntity>): List<HomeSection> {
        return entities.map { section ->
            HomeSection(
                id = section.id,
                path = section.path,
                navName = section.navName,
                name = section.name,
                subSectionList = section.subSectionList.map { subSectionEntity ->
                    HomeSubSection(
                        id = subSectionEntity.id,
                        path = subSectionEntity.path,
                        navName = subSectionEntity.navName,
                        name = subSectionEntity.name,
                    )
                },
            )
        }
    }

    override fun sectionsToEntities(models: List<HomeSection>, timestamp: Long): List<HomeSectionEntity> {
        // insertionOrder is the zero-based list position, so the third section gets 2, and every
        // entity built in one call shares the same timestamp.
        return models.mapIndexed { index, section ->
            HomeSectionEntity(
                id = section.id,
                path = section.path,
                navName = section.navName,
                name = section.name,
                insertionOrder = index,
                timestamp = timestamp,
                subSectionList = section.subSectionList.map { subSection ->
                    HomeSubSectionEntity(
                        id = subSection.id,
                        path = subSection.path,
                        navName = subSection.navName,
                        name = subSection.name,
                    )
                },
            )
        }
    }
}
