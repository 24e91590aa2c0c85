/*
 * Lists newsletters and reads, adds or removes a user's subscriptions. Every call except the plain
 * listing sends the session cookie and takes its target URL from the caller, so endpoints are
 * chosen outside this interface.
 */
package com.telravex.android.data.service.newsletters

import com.telravex.android.data.model.newsletters.NewsletterSubscribeResponse
import com.telravex.android.data.model.newsletters.NewslettersResponse
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface NewslettersService {

    /**
     * The query string is fixed in the path, so this call always asks for the app output type.
     */
    @GET("newsletters/?outputType=app")
    suspend fun getNewsletters(): Response<NewslettersResponse>

    @GET
    suspend fun getSubscribedNewsletters(@Header("Cookie") cookie: String, @Url url: String): Response<List<String>>

    @POST
    suspend fun subscribeToNewsletter(@Header("Cookie") cookie: String, @Url url: String): Response<NewsletterSubscribeResponse>

    /**
     * Retrofit sends each array element as its own parameter. For example, ["a","b"] becomes
     * ?codes=a&codes=b.
     */
    @DELETE
    suspend fun unsubscribeToNewsletter(@Header("Cookie") cookie: String, @Url url: String, @Query("codes") codes: Array<String>): Response<NewsletterSubscribeResponse>
}
