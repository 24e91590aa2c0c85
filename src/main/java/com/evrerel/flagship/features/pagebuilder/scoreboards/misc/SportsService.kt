/*
 * Fetches one sports game from a scoreboard API and passes each result to a NetworkListener. The
 * constructor needs a ScoreboardActivity, which supplies the base URL. While
 * SportsRetrofit.network is null, it builds a shared Retrofit Network with a 10 MB OkHttp disk
 * cache and a Gson that has a custom Stats deserializer; later instances reuse that Network. The
 * service is itself the Retrofit Callback. Error responses are logged and reported as a null game,
 * other responses pass on the body and a not-modified flag, and failures reach the listener only
 * when the call was not cancelled.
 */
package com.evrerel.flagship.features.pagebuilder.scoreboards.misc

import android.content.Context
import android.util.Log
import com.mivavik.logger.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evrerel.flagship.features.sections.model.SportsGame
import com.evrerel.flagship.features.sections.model.Stats
import com.evrerel.flagship.features.sections.model.StatsDeserializer
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import java.net.HttpURLConnection
import java.util.Locale

class SportsService(private val context: Context, private val listener: NetworkListener) :
    Callback<SportsGame> {
    interface ViewListener

    interface NetworkListener {
        fun onFailure(t: Throwable)
        fun onResponse(game: SportsGame?, isUpdated: Boolean)
    }

    interface Network {
        @GET("{event_type}/{event_id}")
        fun fetchGame(
            @Path("event_type") eventType: String,
            @Path("event_id") eventId: Int?
        ): Call<SportsGame>
    }

    var network: Network?
    var sportsCall: Call<SportsGame>? = null

    override fun onResponse(call: Call<SportsGame>?, response: Response<SportsGame>?) {
        // A null response makes this comparison false, so it goes to the else branch. There game
        // is null and the flag is true, because networkResponse is also null.
        if (response?.isSuccessful == false) {
            // Path segments 1 and 2 go into the log text. getOrNull prints "null" when the path is
            // shorter.
            val segments = call?.request()?.url?.pathSegments
            val text = String.format(
                Locale.US, "Scoreboard API error (%s-%s), response code %d",
                segments?.getOrNull(1), segments?.getOrNull(2), response.raw().code
            )
            Log.d(TAG, text)
            Logger.logHandler.log(1, text, null)
            listener.onResponse(null, false)
        } else {
            val game = response?.body()
            // True when the server answered 304 or there was no network response at all
            val isNotModified =
                response?.raw()?.networkResponse?.code == HttpURLConnection.HTTP_NOT_MODIFIED ||
                    response?.raw()?.networkResponse == null
            // The value passed as isUpdated is true for a 304 revalidation or a cache-only answer,
            // and false for a fresh network body.
            listener.onResponse(game, isNotModified)
        }
    }

    override fun onFailure(call: Call<SportsGame>?, t: Throwable) {
        // A cancelled call, or a null call, is only logged and never reported to the listener.
        if (call?.isCanceled == false) {
            Log.d(TAG, "A network error occurred.", t)
            listener.onFailure(t)
        } else {
            Log.d(TAG, "Network call was cancelled.", t)
        }
    }

    companion object {
        private val TAG = SportsService::class.java.simpleName
    }

    init {
        if (context is ScoreboardActivity) {
            val baseUrl = context.scoreboardBaseUrl
            if (SportsRetrofit.network == null) {
                // 10 × 1024 × 1024 = 10,485,760 bytes of HTTP cache in the app cache directory.
                val cacheSize = 10L * 1024 * 1024
                val cache = Cache(context.getCacheDir(), cacheSize)
                val client = OkHttpClient.Builder()
                    .cache(cache)
                    .build()
                val gson: Gson = GsonBuilder()
                    .registerTypeAdapter(Stats::class.java, StatsDeserializer())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .create()
                val retrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                SportsRetrofit.network = retrofit.create(Network::class.java)
            }
            network = SportsRetrofit.network
        } else {
            // Any other context type ends construction here, so the service can only be created
            // from a ScoreboardActivity.
            throw IllegalArgumentException("activity of type ${ScoreboardActivity::class.java.name} is expected")
        }
    }
}
