/*
 * Retrofit interface that fetches one virtual channel, with the uuid filling the path segment; one
 * call parses the channel and the other returns the raw body.
 */
package com.raltanor.video.service

import androidx.annotation.Keep
import com.raltanor.video.model.TalmeRexStreamVirtualChannel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface VirtualChannelService {

    @GET("/v1/virtual-channels/{uuid}")
    @Keep
    fun findByUuidVirtual(@Path("uuid") uuid: String): Call<TalmeRexStreamVirtualChannel>


    @GET("/v1/virtual-channels/{uuid}")
    @Keep
    fun findByUuidVirtualAsJson(@Path("uuid") uuid: String): Call<ResponseBody>

}
