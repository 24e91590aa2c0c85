/*
 * Declares the Retrofit HTTP endpoints for following topics and authors, loading topic articles
 * and searching topics. Each method is a suspend call that returns a Retrofit Response. Callers
 * therefore read the status code and body themselves; a non-2xx reply does not throw. The four
 * follow and unfollow calls all POST the same FollowRequestBody type and expect no body back.
 */
package com.telravex.android.data.service.topics

import com.telravex.android.data.model.topics.DefaultTopicsResponse
import com.telravex.android.data.model.topics.FollowRequestBody
import com.telravex.android.data.model.topics.SearchTopicsResponse
import com.telravex.android.data.model.topics.TopicArticles
import com.telravex.android.data.model.topics.TopicArticlesResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface TopicsService {

    /**
     * These four calls differ only by path, so a change to FollowRequestBody affects all of them.
     */
    @POST("v1/user/topic/follow")
    suspend fun followTopic(
        @Body requestBody: FollowRequestBody
    ): Response<Unit>

    @POST("v1/user/topic/unfollow")
    suspend fun unfollowTopic(
        @Body requestBody: FollowRequestBody
    ): Response<Unit>

    @POST("v1/user/author/follow")
    suspend fun followAuthor(
        @Body requestBody: FollowRequestBody
    ): Response<Unit>

    @POST("v1/user/author/unfollow")
    suspend fun unfollowAuthor(
        @Body requestBody: FollowRequestBody
    ): Response<Unit>

    /**
     * All slugs go in the single slugs parameter, so the caller must join them into one string.
     */
    @GET("v1/topic/articlesbyslugs")
    suspend fun articlesBySlugs(
        @Query("slugs") slugs: String,
        @Query("sortDirection") sortDirection: String,
        @Query("limit") limit: Int
    ): Response<TopicArticles>

    @GET
    suspend fun getSearchTopics(
        @Url url: String,
        @Query("query") query: String,
        @Query("type") type: String,
        @Query("limitAuthors") limitAuthors: Int,
        @Query("limitTopics") limitTopics: Int,
        @Query("minMatchCharLength") minMatchCharLength: Int,
        @Query("threshold") threshold: Float
    ): Response<SearchTopicsResponse>

    @GET
    suspend fun getDefaultTopics(
        @Url url: String
    ): Response<List<DefaultTopicsResponse>>

    /**
     * Callers that omit articleLimit and days send 4 and 7.
     */
    @GET("v1/user/topics")
    suspend fun getTopicArticles(
        @Query("articleLimit") articleLimit: Int = 4,
        @Query("days") days: Int = 7,
        @Query("hashId") hashId: String,
        @Query("index") index: Int,
        @Query("limit") limit: Int
    ): Response<TopicArticlesResponse>

}
