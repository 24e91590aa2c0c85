/*
 * Suspending calls on HomeSectionEntity data: clear all, insert a list, and read with a Long
 * cutoff.
 */
package app.database.dao

import com.telravex.android.data.database.entity.HomeSectionEntity

interface HomeSectionDao {
    suspend fun deleteAll()
    suspend fun insertAll(list: List<HomeSectionEntity>)
    suspend fun getRecentSections(cutoffTime: Long): List<HomeSectionEntity>
}
