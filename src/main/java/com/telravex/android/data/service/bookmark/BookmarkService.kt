/*
 * Retrofit interface for syncing, adding and removing bookmarks. Each suspend call returns the raw
 * Response, so callers check the status and body themselves.
 */
package com.telravex.android.data.service.bookmark

import com.telravex.android.data.model.bookmark.BookmarksListResponseModel

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

interface BookmarkService {

    /**
     * Fetches one page of bookmarks. With the defaults it asks for 100 items from offset 0, so the
     * next page would use start=100.
     */
    @GET("bookmarks/page/")
    suspend fun syncBokmarks(@Query("hash_id") hashId: String,
              @Query("start") start: Int = 0,
              @Query("limit") limit: Int = 100): Response<BookmarksListResponseModel>

    @POST("bookmarks/add")
    suspend fun addBookmark(
            @Body requestBody: BookmarkRequestBody
    ): Response<BookmarkResponse>

    @HTTP(method = "DELETE", path = "bookmarks/remove", hasBody = true)
    suspend fun deleteBookmark(
            @Body requestBody: BookmarkRequestBody
    ): Response<BookmarkResponse>
}
