/*
 * Suspending calls on stored user sessions and user visits. The latest session can be read once,
 * which may give null, or watched as a Flow that emits nullable values. Visits are inserted one at
 * a time and read with a Long date.
 */
package app.database.dao

import com.telravex.android.data.database.entity.UserSessionEntity
import com.telravex.android.data.database.entity.UserVisitEntity
import kotlinx.coroutines.flow.Flow

interface SessionDao {
    suspend fun getLatestSession(): UserSessionEntity?
    suspend fun getSessionById(id: String): UserSessionEntity?
    fun observeLatestSession(): Flow<UserSessionEntity?>
    suspend fun insertSession(session: UserSessionEntity)
    suspend fun updateSession(session: UserSessionEntity)
    suspend fun deleteAllSessions()
    suspend fun getVisitsSince(date: Long): List<UserVisitEntity>
    suspend fun insertVisit(visit: UserVisitEntity)
}
