/*
 * Loads home news for a section path and requires an outputType query value. A session cookie can
 * be sent with the request.
 */
package com.telravex.android.data.service.home

import com.telravex.android.data.model.home.HomeResponseModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface HomeNewsService {

    @GET("{sectionPath}/")
    suspend fun getHomeNews(
        @Header("Cookie") cookie: String? = null,
        @Path("sectionPath", encoded = true) sectionPath: String,
        @Query("outputType") outputType: String
    ): Response<HomeResponseModel>
}
