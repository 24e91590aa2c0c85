/*
 * Suspending calls that read, write and delete FollowingTopicsEntity data by user id; the read may
 * yield null.
 */
package app.database.dao

import com.telravex.android.data.database.entity.FollowingTopicsEntity

interface FollowingTopicsDao {
    suspend fun deleteByUserId(userId: String)
    suspend fun getByUserId(userId: String): FollowingTopicsEntity?
    suspend fun insert(entity: FollowingTopicsEntity)
}
