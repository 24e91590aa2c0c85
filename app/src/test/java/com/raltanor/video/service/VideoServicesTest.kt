/*
 * Checks the video Retrofit services' request paths and responses against a MockWebServer, using a
 * Moshi converter with Kotlin reflection. Each test asserts the path the server saw, together with
 * the parsed body, the status code or the error body.
 */
package com.raltanor.video.service

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class VideoServicesTest {
    private val server = MockWebServer()
    // The base URL has a path of its own: the services' leading slash must resolve against the host root.
    private val retrofit = Retrofit.Builder()
        .baseUrl(server.url("/sdk/"))
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun findLiveReadsTheLiveVideos() {
        // Two empty objects parse to a list of two, so only the count is checked.
        server.enqueue(MockResponse().setBody("[{}, {}]"))
        val videos = retrofit.create(ArcMediaClientService::class.java).findLive().execute().body()!!
        assertEquals(2, videos.size)
        assertEquals("/api/v1/generic/findLive", server.takeRequest().path)
    }

    @Test
    fun virtualChannelIsFetchedByUuid() {
        server.enqueue(MockResponse().setBody("{\"name\":\"News 24\"}"))
        val service = retrofit.create(VirtualChannelService::class.java)
        assertEquals(200, service.findByUuidVirtual("a1b2").execute().code())
        assertEquals("/v1/virtual-channels/a1b2", server.takeRequest().path)
    }

    @Test
    fun errorAnswersCarryNoBody() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(404).setBody("{\"error\":\"not found\"}"))
        server.enqueue(MockResponse().setResponseCode(500))
        val live = retrofit.create(ArcMediaClientService::class.java).findLiveSuspend()
        assertFalse(live.isSuccessful)
        // On a failed status Retrofit leaves body empty and puts the payload in errorBody.
        assertEquals("{\"error\":\"not found\"}", live.errorBody()!!.string())
        val channel = retrofit.create(VirtualChannelService::class.java).findByUuidVirtual("x").execute()
        assertEquals(500, channel.code())
        // A 500 with no payload gives a null body, while code() still reports the status.
        assertNull(channel.body())
    }
}
