/*
 * Stores the local user session: session rows and per-day visit records in the database, plus user
 * ids, the last visit date, an analytics snapshot and a new/existed marker in preferences.
 * Construction first makes sure a Zephr user id exists, then advances the marker. Session reads
 * fall back to an empty anonymous session from createEmptySession. This holds for one-shot reads
 * and for the observed flow, which wraps the DAO's flow and maps every entity through the mapper.
 */
package app.session

import android.os.Build
import app.settings.AppPreferences
import app.util.AppLogger
import com.google.gson.Gson
import com.telravex.android.data.database.TgamDatabase
import com.telravex.android.data.database.entity.UserSessionEntity
import com.telravex.android.data.database.entity.UserVisitEntity
import com.telravex.android.domain.model.session.FinancialGoalsState
import com.telravex.android.domain.model.session.UserAnalyticsModel
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.domain.model.session.UserVisitModel
import data.mapper.UserSessionMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.Date
import java.util.UUID

class UserSessionRepository(
    private val database: TgamDatabase,
    private val securedPreferencesDataSource: AppPreferences,
    private val mapper: UserSessionMapper,
) : UserSessionLocalDataSource {
    /**
     * Dividing epoch millis by this gives a day number used as the visit key. For example,
     * 172800000 ms becomes day 2, so all visits in one UTC day share a key.
     */
    private val millisPerDay = 24 * 60 * 60 * 1000L
    private val gson = Gson()

    /**
     * The marker moves from null to "new" to "existed" across constructions. An install therefore
     * counts as new until the repository has been built a second time, and "existed" is never
     * changed.
     */
    init {
        ensureZephrUserId()

        // Handle existing user check logic
        val userExists = securedPreferencesDataSource.getString("user_is_existed")
        if (userExists == null) {
            securedPreferencesDataSource.putString("user_is_existed", "new")
        } else if (userExists == "new") {
            securedPreferencesDataSource.putString("user_is_existed", "existed")
        }
    }

    /**
     * Uses the same day key as addVisit, so the query compares day numbers rather than raw
     * timestamps.
     */
    override suspend fun getVisitsSince(date: Date): List<UserVisitModel> {
        val key = date.time / millisPerDay
        return database.userSessionDao.getVisitsSince(key)
            .map { UserVisitModel(it.date) }
    }

    override suspend fun isNewUser(): Boolean {
        val value = securedPreferencesDataSource.getString("user_is_existed")
        return value == null || value == "new"
    }

    override suspend fun getUserSession(): UserSessionModel {
        val dao = database.userSessionDao
        // With no session row, an empty anonymous session with an empty id is inserted and read
        // back. If that read still returns null, the in-memory entity is used, so a model is
        // always returned.
        val entity = dao.getLatestSession() ?: run {
            val empty = createEmptySession("")
            dao.insertSession(empty)
            dao.getLatestSession() ?: empty
        }
        return mapper.toModel(entity)
    }

    /**
     * Each collection subscribes to the DAO flow anew and converts every emission through
     * UserSessionCollector.
     */
    override suspend fun observeUserSession(): Flow<UserSessionModel> =
        UserSessionFlow(
            database.userSessionDao.observeLatestSession(),
            this,
        )

    override suspend fun addVisit(date: Date) {
        val key = date.time / millisPerDay
        database.userSessionDao.insertVisit(UserVisitEntity(key))
    }

    override suspend fun getSophiUserId(): String? {
        return securedPreferencesDataSource.getString("sophi_user_id")
    }

    override suspend fun setLastVisitDate(date: Date) {
        securedPreferencesDataSource.putString("users_last_visit_date", date.time.toString())
    }

    /**
     * The stored text is epoch millis written by setLastVisitDate. Missing or unparsable text
     * falls back to the current time.
     */
    override suspend fun getLastVisitDate(): Date {
        val lastVisitDate = securedPreferencesDataSource.getString("users_last_visit_date")
        val date = lastVisitDate?.let {
            try {
                Date(it.toLong())
            } catch (ex: Exception) {
                ex.printStackTrace()
                Date()
            }
        } ?: run { Date() }
        // Date.toInstant exists only from API 26, so older devices skip the log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppLogger.log("ZEPHR_IMPLEMENTATION", "updated date: ${date.toInstant()}")
        }
        return date
    }

    override suspend fun saveUserSession(model: UserSessionModel) {
        val dao = database.userSessionDao
        // A known id updates that row in place. A new id first wipes all sessions and all topics,
        // so only the new session remains.
        val existing = dao.getSessionById(model.id)
        if (existing != null) {
            dao.updateSession(mapper.toEntity(model))
            return
        }

        dao.deleteAllSessions()
        database.topicDao.deleteAll()
        dao.insertSession(mapper.toEntity(model))
    }

    override fun saveUserAnalytics(model: UserAnalyticsModel){
        val json = gson.toJson(model)
        securedPreferencesDataSource.putString("USER_ANALYTICS_PREF", json)
    }

    override fun getZephrUserId(): String? {
        return securedPreferencesDataSource.getString("users_id_for_zephr")
    }

    override suspend fun clearSessions() {
        val dao = database.userSessionDao
        dao.deleteAllSessions()
        database.topicDao.deleteAll()
    }

    /**
     * Parse failures are printed and turned into null instead of propagating.
     */
    override fun getUserAnalytics(): UserAnalyticsModel?{
        return try {
            val json = securedPreferencesDataSource.getString("USER_ANALYTICS_PREF")
            return gson.fromJson(json, UserAnalyticsModel::class.java)
        } catch (e: Exception){
            e.printStackTrace()
            null
        }
    }

    override suspend fun setSophiUserId(id: String) {
        securedPreferencesDataSource.putString("sophi_user_id", id)
    }

    /**
     * Called from init. An empty stored id counts as missing and is replaced by a random UUID,
     * while a non-empty id is never overwritten.
     */
    fun ensureZephrUserId() {
        val existingUserId = getZephrUserId()
        if (existingUserId.isNullOrEmpty()) {
            // Generate an id when none is stored yet
            val newUserId = UUID.randomUUID().toString()
            securedPreferencesDataSource.putString("users_id_for_zephr", newUserId)
        }
    }

    /**
     * Every caller passes an empty id, and the tier and goals state are stored by their id values.
     */
    private fun createEmptySession(userId: String): UserSessionEntity {
        return UserSessionEntity(
            id = userId,
            userType = UserTier.Anonymous.id,
            subscriptionProvider = null,
            financialGoalsState = FinancialGoalsState.PromptNotShowed.id,
            postalCode = null,
            ssvcs = null,
            loginProvider = "TGAM",
            isSubscriber = null,
        )
    }

    private class UserSessionFlow(
        private val upstream: Flow<UserSessionEntity?>,
        private val repository: UserSessionRepository,
    ) : Flow<UserSessionModel> {
        override suspend fun collect(collector: FlowCollector<UserSessionModel>) {
            upstream.collect(UserSessionCollector(collector, repository))
        }
    }

    private class UserSessionCollector(
        private val collector: FlowCollector<UserSessionModel>,
        private val repository: UserSessionRepository,
    ) : FlowCollector<UserSessionEntity?> {
        /**
         * A null emission, meaning no session row, becomes an empty anonymous session. Unlike
         * getUserSession, nothing is inserted into the database here.
         */
        override suspend fun emit(value: UserSessionEntity?) {
            val entity = value ?: repository.createEmptySession("")
            collector.emit(repository.mapper.toModel(entity))
        }
    }
}
