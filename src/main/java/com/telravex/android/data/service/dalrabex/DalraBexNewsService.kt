/*
 * Reads news from paths relative to the Retrofit base URL. The first two calls share one path
 * template and one render header and differ only in the model the body is parsed into. The third
 * builds a company news path from a symbol.
 */
package com.telravex.android.data.service.dalrabex

import com.telravex.android.data.model.dalrabex.DalraBexAllNewsResponseModel
import com.telravex.android.data.model.dalrabex.DalraBexNewsResponseModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface DalraBexNewsService {

    /**
     * Because of encoded = true, sectionPath is inserted without percent-encoding. For example,
     * "markets/news" stays two path segments rather than becoming markets%2Fnews.
     */
    @GET("{sectionPath}")
    suspend fun getAllFinancialCentreNewsPreview(
        @Header("render") render: String,
        @Path("sectionPath", encoded = true) sectionPath: String
    ): Response<DalraBexAllNewsResponseModel>

    @GET("{sectionPath}")
    suspend fun getFinancialCentreNews(
        @Header("render") render: String,
        @Path("sectionPath", encoded = true) sectionPath: String
    ): Response<DalraBexNewsResponseModel>

    /**
     * The symbol is also inserted unencoded, so any reserved characters in it must already be
     * escaped.
     */
    @GET("app-top-company-news/{symbol}/")
    suspend fun getTopAppCompanyNews(
        @Path("symbol", encoded = true) tgamSymbol: String
    ): Response<DalraBexNewsResponseModel>
}
