/*
 * Loads home sections from a full URL passed in per call rather than from a fixed path.
 */
package com.telravex.android.data.service.home

import com.telravex.android.data.model.home.HomeSectionsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface HomeSectionsService {

    @GET
    suspend fun getHomeSections(@Url articleUrl: String): Response<HomeSectionsResponse>
}
