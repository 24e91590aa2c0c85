package app.session

import com.telravex.android.domain.model.session.UserAnalyticsModel
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserVisitModel
import kotlinx.coroutines.flow.Flow
import java.util.Date

/**
 * The session kept on the device: the signed-in user, the days visited and the ids that go with the
 * install.
 */
interface UserSessionLocalDataSource {
    suspend fun getVisitsSince(date: Date): List<UserVisitModel>
    suspend fun isNewUser(): Boolean
    suspend fun getUserSession(): UserSessionModel
    suspend fun observeUserSession(): Flow<UserSessionModel>
    suspend fun addVisit(date: Date)
    suspend fun getSophiUserId(): String?
    suspend fun setLastVisitDate(date: Date)
    suspend fun getLastVisitDate(): Date
    suspend fun saveUserSession(model: UserSessionModel)
    fun saveUserAnalytics(model: UserAnalyticsModel)
    fun getZephrUserId(): String?
    suspend fun clearSessions()
    fun getUserAnalytics(): UserAnalyticsModel?
    suspend fun setSophiUserId(id: String)
}
