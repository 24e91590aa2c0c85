/*
 * Exercises the Room database built in memory. For alerts it covers newest-first order,
 * replacement by key, read marking by id or story URL, and age-based deletion. For home sections
 * it covers the recency filter, the order field and the stored sub-section lists. Each test gets a
 * fresh database, closed after it.
 */
package com.telravex.android.data.database

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.telravex.android.data.database.entity.AlertsEntity
import com.telravex.android.data.database.entity.HomeSectionEntity
import com.telravex.android.data.database.entity.HomeSubSectionEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TgamDatabaseTest {
    /**
     * Main-thread queries are allowed because runBlocking runs the suspending DAO calls on the
     * test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), TgamDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    private fun alert(id: String, timestamp: Long, url: String = "https://www.news.example/$id/") =
        AlertsEntity(id, "a-$id", "Headline $id", "alert", "breaking", "", timestamp, "", "news", "", url)

    @Test
    fun alertsAreNewestFirstAndMarkedReadByIdOrStoryUrl() = runBlocking {
        val dao = db.alertsDao
        dao.insertAlert(alert("1", 1_000))
        dao.insertAlert(alert("2", 3_000))
        dao.insertAlert(alert("3", 2_000, url = "https://www.news.example/story/"))
        dao.insertAlert(alert("1", 4_000)) // same key replaces the row

        // After the replacement, alert 1 has timestamp 4,000, ahead of 2 at 3,000 and 3 at 2,000,
        // so the list comes newest first.
        assertEquals(listOf("1", "2", "3"), dao.getAlerts().map { it.alertId })
        // updateReadState matches either field: the story URL marks alert 3, the id marks alert 2,
        // and alert 1 stays unread.
        dao.updateReadState("https://www.news.example/story/")
        dao.updateReadState("2")
        assertEquals(mapOf("1" to false, "2" to true, "3" to true), dao.getAlerts().associate { it.alertId to it.isRead })
    }

    @Test
    fun oldAlertsAndSectionsOutsideTheDayAreDropped() = runBlocking {
        val day = 86_400_000L
        db.alertsDao.insertAlert(alert("old", 1_000))
        db.alertsDao.insertAlert(alert("new", 2 * day))
        // With 2 days + 500 ms as the time given, the alert at 1,000 ms is deleted and the one at
        // exactly 2 days stays.
        db.alertsDao.deleteOlderAlerts(2 * day + 500)
        assertEquals(listOf("new"), db.alertsDao.getAlerts().map { it.alertId })

        val sub = HomeSubSectionEntity("s1", "business/markets", "Markets", "Markets")
        db.homeSectionDao.insertAll(
            listOf(
                HomeSectionEntity("b", "business", "Business", "Business", 1, 10 * day, listOf(sub)),
                HomeSectionEntity("a", "canada", "Canada", "Canada", 0, 10 * day, emptyList()),
                HomeSectionEntity("c", "old", "Old", "Old", 2, 8 * day, emptyList())
            )
        )
        // Sections stamped at 10 days pass a query at 10 days + 1 ms, while the 8-day one does
        // not. a comes before b by its order value, 0 against 1.
        val recent = db.homeSectionDao.getRecentSections(10 * day + 1)
        assertEquals(listOf("a", "b"), recent.map { it.id })
        // Only b carries a sub-section, and its list is read back equal to what was stored.
        assertEquals(listOf(sub), recent[1].subSectionList)
        db.homeSectionDao.deleteAll()
        assertTrue(db.homeSectionDao.getRecentSections(10 * day).isEmpty())
    }
}
