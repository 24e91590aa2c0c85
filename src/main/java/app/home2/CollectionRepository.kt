/*
 * Stores home sections with a timestamp that defaults to now, and fetches sections by time.
 */
package app.home2

import com.telravex.android.domain.model.home.HomeSection

interface CollectionRepository {
    suspend fun create(items: List<HomeSection>, timestamp: Long = System.currentTimeMillis())

    suspend fun load()

    suspend fun fetchSince(since: Long): List<HomeSection>
}
