/*
 * Declares the Retrofit HTTP API for Barchart market data, watchlists and alerts; Retrofit builds
 * the implementation at runtime. Market-data calls use fixed relative .json paths resolved against
 * the client's base URL and authenticate with an apikey query parameter. Watchlist and alert calls
 * instead take a full address through @Url plus an Authorization header. Every method is a suspend
 * function returning Response<T>, so a non-2xx status comes back as a Response to inspect rather
 * than as an exception, while network failures still throw.
 */
package com.telravex.android.data.service.barchart

import com.telravex.android.data.service.barchart.alerts.body.CreateAlertBody
import com.telravex.android.data.service.barchart.alerts.body.StartOrStopAlertBody
import com.telravex.android.data.service.barchart.alerts.response.StockAlertsResponse
import com.telravex.android.data.service.barchart.alerts.response.StockNewsResponse
import java.util.ArrayList
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Keeps generic types such as List<StockAlertsResponse> free of Java wildcards in the compiled
 * signatures, which Retrofit reads by reflection to choose body converters.
 */
@JvmSuppressWildcards
interface BarchartService {

    @GET("getDividendData.json")
    suspend fun getDividendData(
        @Query("apikey") apikey: String,
        @Query(value = "symbols", encoded = true) symbols: String = "\$TXCX,\$SPX,\$DOWI,\$NASX,^CADUSD,CL*0,GC*0,\$DOWG,BT*0,\$JX,\$TXSX,\$VIX",
        @Query(value = "fields", encoded = true) fields: String = "priceChangeFiveDay,percentChangeFiveDay"
    ): Response<DividendDataResponse>

    /**
     * apikey has no default but comes after two parameters that do, so callers must pass it by
     * name or also supply maxRecords and sortDirection positionally.
     */
    @GET("getLeaders.json")
    suspend fun getLeaders(
        @Query(value = "maxRecords") maxRecords: Int = 20,
        @Query(value = "sortDirection") sortDirection: String = "DESC",
        @Query(value = "apikey") apikey: String,
        @Query(value = "exchanges", encoded = true) exchanges: String = "NASDAQ,NYSE,TSX",
        @Query(value = "assetType") assetType: String = "STK",
        @Query(value = "type") type: String = "hot_daily",
        @Query(value = "region") region: String = "ca"
    ): Response<BarchartLeadersResponse>

    /**
     * sourceFeed and fields are nullable, and Retrofit leaves a query parameter out entirely when
     * its value is null; images is sent as true or false.
     */
    @GET("getNews.json")
    suspend fun getStockNews(
        @Query(value = "apikey") apikey: String,
        @Query(value = "symbols", encoded = true) symbols: String,
        @Query(value = "sources") sources: String,
        @Query(value = "sourceFeed") sourceFeed: String?,
        @Query(value = "fields") fields: String?,
        @Query(value = "displayType") displayType: String,
        @Query(value = "images") images: Boolean,
        @Query(value = "maxRecords") maxRecords: Int
    ): Response<StockNewsResponse>

    /**
     * Uses the same getNews.json endpoint as getStockNews but picks one story by storyId instead
     * of by symbols.
     */
    @GET("getNews.json")
    suspend fun getStockNewsById(
        @Query(value = "apikey") apikey: String,
        @Query(value = "storyId") storyId: String,
        @Query(value = "displayType") displayType: String
    ): Response<StockNewsResponse>

    @GET("getChart.json")
    suspend fun getStockChartUrl(
        @Query(value = "apikey") apikey: String,
        @Query(value = "symbols", encoded = true) symbols: String,
        @Query(value = "type") type: String,
        @Query(value = "width") width: Int,
        @Query(value = "height") height: Int,
        @Query(value = "period") period: String
    ): Response<StockChartResponse>

    @GET("getTechnicals.json")
    suspend fun getTechnicals(
        @Query(value = "apikey") apikey: String,
        @Query(value = "symbols", encoded = true) symbols: String = "\$TXCX,\$SPX,\$DOWI,\$NASX,^CADUSD,CL*0,GC*0,\$DOWG,BT*0,\$JX,\$TXSX,\$VIX",
        @Query(value = "fields", encoded = true) fields: String = "priceChangeFiveDay,percentChangeFiveDay"
    ): Response<BarchartTechnicalsResponse>

    @GET("getProfile.json")
    suspend fun getCompanyProfile(
        @Query(value = "apikey") apikey: String,
        @Query(value = "symbols", encoded = true) symbols: String
    ): Response<CompanyPageResponse>

    @GET
    suspend fun searchSymbol(
        @Url url: String,
        @Query(value = "region") region: String = "ca"
    ): Response<BarchartFindInstrumentResponse>

    @GET
    suspend fun searchSingleSymbol(
        @Url url: String
    ): Response<BarchartSingleInstrumentResponse>

    /**
     * Same getQuote.json endpoint as getMarketTicker; only the default field list differs, and no
     * version parameter is sent.
     */
    @GET("getQuote.json")
    suspend fun getWatchlistDetails(
        @Query(value = "apikey") apikey: String,
        @Query(value = "symbols", encoded = true) symbols: String,
        @Query(value = "fields", encoded = true) fields: String = "fiftyTwoWkHigh,fiftyTwoWkHighDate,fiftyTwoWkLow,fiftyTwoWkLowDate,fiveDayPercent,priceChangeFiveDay,percentChangeFiveDay"
    ): Response<WatchListDetailResponse>

    /**
     * The fields default repeats MARKET_TICKET_FIELDS from BarchartServiceKt as a literal, so
     * editing one does not change the other.
     */
    @GET("getQuote.json")
    suspend fun getMarketTicker(
        @Query(value = "apikey") apikey: String,
        @Query(value = "version") version: String = "2",
        @Query(value = "symbols", encoded = true) symbols: String,
        @Query(value = "fields", encoded = true) fields: String = "fiftyTwoWkHigh,fiftyTwoWkLow,exchange,previousClose,avgVolume,twentyDayAvgVol"
    ): Response<WatchListDetailResponse>

    /**
     * The token is sent as the Authorization header exactly as passed, so any scheme prefix must
     * already be part of it.
     */
    @GET
    suspend fun getAllWatchlists(
        @Header("Authorization") token: String,
        @Url url: String
    ): Response<ArrayList<WatchlistResponse>>

    @PUT
    suspend fun addWatchlistSymbol(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body body: ModifyWatchlistRequestBody
    ): Response<WatchlistResponse>

    @Headers(
        "Content-Type: application/json;charset=UTF-8",
        "Accept: application/json"
    )
    @POST
    suspend fun createWatchList(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body body: CreateWatchlistRequestBody
    ): Response<WatchlistResponse>

    /**
     * Unit tells Retrofit to discard any response body, so success is judged from the status code
     * alone.
     */
    @DELETE
    suspend fun deleteWatchlist(
        @Header("Authorization") token: String,
        @Url url: String
    ): Response<Unit>

    @POST
    @Headers(
        "Content-Type: application/json;charset=UTF-8",
        "Accept: application/json"
    )
    suspend fun createAlert(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body body: CreateAlertBody
    ): Response<StockAlertsResponse>

    @GET("getFinancialHighlights.json")
    suspend fun getFinancialHighlights(
        @Query(value = "apikey") apikey: String,
        @Query(value = "symbols", encoded = true) symbols: String,
        @Query(value = "fields", encoded = true) fields: String = "peRatio,beta,ttmEPS"
    ): Response<FinancialHighlightsResponse>

    /**
     * Unlike the watchlist calls, the alert calls take url before token, so positional arguments
     * must follow this order.
     */
    @GET
    suspend fun getAlerts(
        @Url url: String,
        @Header("Authorization") token: String
    ): Response<List<StockAlertsResponse>>

    @GET
    suspend fun getAlertById(
        @Url url: String,
        @Header("Authorization") token: String
    ): Response<StockAlertsResponse>

    @DELETE
    suspend fun deleteAlertById(
        @Url url: String,
        @Header("Authorization") token: String
    ): Response<StockAlertsResponse>

    @Headers(
        "Content-Type: application/json;charset=UTF-8",
        "Accept: application/json"
    )
    /**
     * Returns a list of alerts, whereas createAlert and getAlertById each return a single one.
     */
    @PUT
    suspend fun startStopAlert(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body body: StartOrStopAlertBody
    ): Response<List<StockAlertsResponse>>
}
