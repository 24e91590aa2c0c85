/*
 * Fetches a config file from a caller-supplied URL and returns the raw body without parsing it.
 */
package com.telravex.android.data.service.configFile

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ConfigFileServices {

    @GET
    suspend fun getConfigFile(@Url url: String): Response<ResponseBody>
}
