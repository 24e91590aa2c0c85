/*
 * Posts a request model to a caller-supplied URL. The model is serialized as the body, and a list
 * of recommended sections comes back.
 */
package com.telravex.android.data.service.recommended

import com.telravex.android.data.model.recommended.RecommendedRequestModel
import com.telravex.android.data.model.recommended.RecommendedSectionResponseModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface RecommendedService {

    @POST
    suspend fun getRecommendedList(@Url url: String, @Body requestModel: RecommendedRequestModel):
            Response<List<RecommendedSectionResponseModel>>
}
