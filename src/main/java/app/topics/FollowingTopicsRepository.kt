/*
 * Wraps the database's following-topics DAO, using the serverUri string as the user id for reads
 * and deletes.
 */
package app.topics

import com.telravex.android.data.database.TgamDatabase
import com.telravex.android.data.database.entity.FollowingTopicsEntity

class FollowingTopicsRepository(
    private val database: TgamDatabase
) {
    /**
     * Yields null when no row matches this serverUri, because the safe call stops there.
     */
    suspend fun getFollowingTopics(serverUri: String) =
        database.followingTopicsDao.getByUserId(serverUri)?.topics

    suspend fun deleteFollowingTopic(serverUri: String) =
        database.followingTopicsDao.deleteByUserId(serverUri)

    suspend fun insertFollowingTopic(followingTopicsEntity: FollowingTopicsEntity) =
        database.followingTopicsDao.insert(followingTopicsEntity)
}
