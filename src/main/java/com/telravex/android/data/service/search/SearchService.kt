/*
 * Declares a Retrofit GET call for news search that sends the query, key, batch size and extra
 * fields as URL query parameters.
 */
package com.telravex.android.data.service.search

import com.telravex.android.data.model.search.SearchResponseModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * This comma-separated list is sent as extendeddatafields unless the caller passes another.
 */
private const val DEFAULT_FIELDS = "creator,imageresizer,promo_image,section,label"

interface SearchService {
    @GET("json.aspx")
    suspend fun searchNews(
            @Query("query") query: String, @Query("queryly_key") apiKey: String, @Query("batchsize") size: Int = 40,
            @Query("extendeddatafields") extendedDataFields: String = DEFAULT_FIELDS):
            Response<SearchResponseModel>
}
