/*
 * Converts between Barchart service types and domain models in both directions. Most members turn
 * responses (news, instruments, leaders, watchlist details, company pages, alerts) into domain
 * models. The toCreateWatchlistRequest and the to...Body members go the other way and build
 * request bodies from plain values. The interface declares no properties, so each conversion
 * depends only on the arguments passed in. Nullable parameters mark data a caller may not have,
 * and nullable return types mark results that may be missing.
 */
package app.article3

import com.telravex.android.data.service.barchart.BarchartLeadersResult
import com.telravex.android.data.service.barchart.BarchartTechnicalsResponse
import com.telravex.android.data.service.barchart.BarchartTechnicalsResult
import com.telravex.android.data.service.barchart.CompanyPageResponse
import com.telravex.android.data.service.barchart.CreateWatchlistRequestBody
import com.telravex.android.data.service.barchart.DividendDataResponse
import com.telravex.android.data.service.barchart.FinancialHighlightsResponse
import com.telravex.android.data.service.barchart.Instrument
import com.telravex.android.data.service.barchart.WatchListDetailResponse
import com.telravex.android.data.service.barchart.WatchListSymbolDetailResponse
import com.telravex.android.data.service.barchart.WatchlistResponse
import com.telravex.android.data.service.barchart.alerts.body.CreateAlertBody
import com.telravex.android.data.service.barchart.alerts.body.RegisterDeviceBody
import com.telravex.android.data.service.barchart.alerts.body.StartOrStopAlertBody
import com.telravex.android.data.service.barchart.alerts.body.StartOrStopStateAlert
import com.telravex.android.data.service.barchart.alerts.response.StockAlertsResponse
import com.telravex.android.data.service.barchart.alerts.response.StockNews
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.alerts.StockAlertsModel
import com.telravex.android.domain.model.dalrabex.CompanyModel
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.dalrabex.company.CompanyProfileModel

/** Maps the Barchart responses to the domain models; BarchartResponseMapper implements it. */
interface BarchartMapper {
    /**
     * Turns a news item from the alerts response package into the article list item that news
     * lists show.
     */
    fun toArticleModel(stockNews: StockNews): ArticleListItem.ArticleModel
    /**
     * Builds the request body for a new watchlist from a name and its entries. This is the reverse
     * direction of toWatchlistModel.
     */
    fun toCreateWatchlistRequest(name: String, symbols: List<WatchlistEntry>): CreateWatchlistRequestBody
    fun toSearchStockSymbolModel(instrument: Instrument): SearchStockSymbolModel
    /**
     * Both the input list and the result are nullable, so a missing leaders list may stay missing.
     * By contrast, toSearchStockSymbolModels has a non-null return type and must produce a list
     * even when its input is null.
     */
    fun toLeaderSymbolModels(list: List<BarchartLeadersResult>?): List<SearchStockSymbolModel>?
    fun toWatchlistModel(response: WatchListDetailResponse): WatchlistModel
    fun toCompanyProfileModel(companyPage: CompanyPageResponse.CompanyPage): CompanyProfileModel
    fun toSearchStockSymbolModels(list: List<Instrument>?): List<SearchStockSymbolModel>
    /**
     * Builds the body for registering a push token under the given user id.
     */
    fun toRegisterDeviceBody(userId: String, pushToken: String): RegisterDeviceBody
    /**
     * Quote and technicals responses are both nullable, so callers may merge the saved watchlists
     * without them.
     */
    fun mergeWatchlists(
        response: ArrayList<WatchlistResponse>,
        quotesData: WatchListDetailResponse?,
        technicalsData: BarchartTechnicalsResponse?
    ): List<WatchlistModel>
    /**
     * Converts a single watchlist. Quotes and technicals arrive as maps keyed by a string, and
     * either map may be null.
     */
    fun toWatchlistModelWithQuotes(
        response: WatchlistResponse,
        quotes: Map<String, WatchListSymbolDetailResponse>?,
        technicals: Map<String, BarchartTechnicalsResult>?
    ): WatchlistModel
    fun toStockAlertsModel(alert: StockAlertsResponse): StockAlertsModel
    /**
     * Builds the body that sets the alert with the given id to the given start or stop state for
     * the user.
     */
    fun toStartOrStopAlertBody(alertId: String, state: StartOrStopStateAlert, userId: String): StartOrStopAlertBody
    /**
     * Only the detail response is required. The dividend, technicals and highlights responses may
     * each be null.
     */
    fun toCompanyModel(
        watchListDetailResponse: WatchListDetailResponse, dividendResponse: DividendDataResponse?,
        technicalsResponse: BarchartTechnicalsResponse?,
        highlightsResponse: FinancialHighlightsResponse?
    ): CompanyModel
    /**
     * providers is typed List<*>, so a list of any element type compiles. The price target,
     * operator id and mode id are passed in as given.
     */
    fun toCreateAlertBody(
        barchartSymbol: String, tgamSymbol: String, companyName: String,
        currency: String, alertType: String, userId: String,
        priceTarget: Double, operatorId: Int, modeId: Int, providers: List<*>
    ): CreateAlertBody
}
