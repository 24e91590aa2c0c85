/*
 * Holds one shared instance that builds an OkHttpClient once in init and declares the Retrofit
 * interface for bookmark calls, which page, check, count, add and remove bookmarks keyed by a hash
 * id. No Retrofit object is created here, and savedBookmarkService starts null and is not set by
 * this class.
 */
package com.selrator.savearticle.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

class SavedBookmarkRetrofit {

    companion object {
        @Volatile private var INSTANCE: SavedBookmarkRetrofit? = null
        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside synchronized stops two threads from both constructing one.
         */
        fun getInstance(): SavedBookmarkRetrofit = INSTANCE ?: synchronized(this) {
                INSTANCE ?: SavedBookmarkRetrofit().also { INSTANCE = it }
            }
    }

    val interceptor = HttpLoggingInterceptor()
    val client: OkHttpClient

    var shouldEnableNetworkDebugging = false
    var savedBookmarkService: SavedBookmarkService? = null

    init {
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        val builder = OkHttpClient.Builder()

        // Read during construction, while the flag still holds its initial false; changing it
        // later does not alter the client that has already been built.
        if (shouldEnableNetworkDebugging) {
            builder.addInterceptor(interceptor)
        }

        // Passing null leaves the client without an HTTP response cache.
        builder.cache(null)
        client = builder.build()
    }

    interface SavedBookmarkService {
        @GET("/prod/bookmarks/page")
        fun getBookmarks(@Query("hash_id") hashId: String,
                         @Query("start") start: Int,
                         @Query("limit") limit: Int): Call<BookmarkPageResponse>

        @GET("/prod/bookmarks/check")
        fun checkBookmarks(@Query("article_id") articleId: String,
                           @Query("hash_id") hashId: String): Call<BookmarkResponse>

        @GET("/prod/bookmarks/total")
        fun countBookmarks(@Query("hash_id") hashId: String): Call<Any>

        @POST("/prod/bookmarks/add")
        fun addBookmark(@Body body: BookmarkRequestBody): Call<BookmarkResponse>

        @HTTP(method = "DELETE", path = "/prod/bookmarks/remove", hasBody = true)
        fun removeBookmark(@Body body: BookmarkRequestBody): Call<BookmarkResponse>
    }
}
