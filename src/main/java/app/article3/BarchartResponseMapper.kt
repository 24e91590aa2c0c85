/*
 * Converts quote-service responses into the app's domain models and builds the request bodies sent
 * back to that service. It holds no state beyond four constant codes. Watchlists flow through
 * mergeWatchlists, which indexes quote and technicals results by symbol and passes each watchlist
 * to toWatchlistModelWithQuotes. There, symbolMatches resolves symbols that contain '*'. Alert
 * responses are rebuilt bottom-up: toStockAlertsModel calls the condition, publisher and
 * effective-publisher converters, which call the property, operator, target, display, timing and
 * type converters. Nearly every converter returns null for null input, so a missing nested object
 * stays null instead of failing the whole conversion.
 */
package app.article3

import app.util.orZero
import com.telravex.android.data.service.barchart.BarchartLeadersResult
import com.telravex.android.data.service.barchart.BarchartTechnicalsResponse
import com.telravex.android.data.service.barchart.BarchartTechnicalsResult
import com.telravex.android.data.service.barchart.CompanyPageResponse
import com.telravex.android.data.service.barchart.CreateWatchlistRequestBody
import com.telravex.android.data.service.barchart.DividendDataResponse
import com.telravex.android.data.service.barchart.DividendDataResult
import com.telravex.android.data.service.barchart.FinancialHighlightsItem
import com.telravex.android.data.service.barchart.FinancialHighlightsResponse
import com.telravex.android.data.service.barchart.Instrument
import com.telravex.android.data.service.barchart.WatchListDetailResponse
import com.telravex.android.data.service.barchart.WatchListEntryRequestBody
import com.telravex.android.data.service.barchart.WatchListSymbolDetailResponse
import com.telravex.android.data.service.barchart.WatchlistResponse
import com.telravex.android.data.service.barchart.alerts.body.ConditionsItemBody
import com.telravex.android.data.service.barchart.alerts.body.CreateAlertBody
import com.telravex.android.data.service.barchart.alerts.body.OperatorBody
import com.telravex.android.data.service.barchart.alerts.body.PropertyBody
import com.telravex.android.data.service.barchart.alerts.body.PublishersBody
import com.telravex.android.data.service.barchart.alerts.body.RegisterDeviceBody
import com.telravex.android.data.service.barchart.alerts.body.StartOrStopAlertBody
import com.telravex.android.data.service.barchart.alerts.body.StartOrStopStateAlert
import com.telravex.android.data.service.barchart.alerts.body.TargetBody
import com.telravex.android.data.service.barchart.alerts.body.TypeBody
import com.telravex.android.data.service.barchart.alerts.response.ConditionsResponse
import com.telravex.android.data.service.barchart.alerts.response.DisplayResponse
import com.telravex.android.data.service.barchart.alerts.response.EffectivePublishersResponse
import com.telravex.android.data.service.barchart.alerts.response.Fcm
import com.telravex.android.data.service.barchart.alerts.response.OperatorResponse
import com.telravex.android.data.service.barchart.alerts.response.PropertyResponse
import com.telravex.android.data.service.barchart.alerts.response.PublishersResponse
import com.telravex.android.data.service.barchart.alerts.response.StockAlertsResponse
import com.telravex.android.data.service.barchart.alerts.response.StockNews
import com.telravex.android.data.service.barchart.alerts.response.TargetResponse
import com.telravex.android.data.service.barchart.alerts.response.TimingResponse
import com.telravex.android.data.service.barchart.alerts.response.TypeResponse
import com.telravex.android.data.service.barchart.alerts.response.User
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemAuthor
import com.telravex.android.domain.model.ArticleListItemImageModel
import com.telravex.android.domain.model.ArticleListItemImagePlacement
import com.telravex.android.domain.model.alerts.ConditionsModel
import com.telravex.android.domain.model.alerts.DisplayModel
import com.telravex.android.domain.model.alerts.EffectivePublishersModel
import com.telravex.android.domain.model.alerts.OperatorModel
import com.telravex.android.domain.model.alerts.PropertyModel
import com.telravex.android.domain.model.alerts.PublishersModel
import com.telravex.android.domain.model.alerts.StockAlertsModel
import com.telravex.android.domain.model.alerts.TargetModel
import com.telravex.android.domain.model.alerts.TimingModel
import com.telravex.android.domain.model.alerts.TypeModel
import com.telravex.android.domain.model.dalrabex.CompanyModel
import com.telravex.android.domain.model.dalrabex.DividendModel
import com.telravex.android.domain.model.dalrabex.FinancialHighlightsModel
import com.telravex.android.domain.model.dalrabex.QuoteModel
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolFlag
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.SymbolType
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.dalrabex.company.CompanyProfileModel

/**
 * Implements BarchartMapper. The extension functions declared further down are members, so they
 * can be called only inside this class or where an instance is in scope as a receiver.
 */
class BarchartResponseMapper : BarchartMapper {

    /**
     * Arguments are positional, so their order must follow TargetModel's constructor. Swapping two
     * arguments of the same type would still compile and silently mix up the fields.
     */
    fun toTargetModel(response: TargetResponse?): TargetModel? {
        if (response == null) return null
        return TargetModel(
            response.identifierDescription,
            response.identifier,
            response.kind,
            response.modeId,
            response.display,
            response.name,
            response.description,
            response.targetId,
            response.type
        )
    }
    /**
     * Copies only the timezon field; null input gives null.
     */
    fun toTimingModel(response: TimingResponse?): TimingModel? {
        if (response == null) return null
        return TimingModel(
            response.timezon
        )
    }
    fun toTypeModel(response: TypeResponse?): TypeModel? {
        if (response == null) return null
        return TypeModel(
            response.publisherTypeId,
            response.provider,
            response.transport
        )
    }

    /**
     * The news item supplies no author, access level, section tag or premium media, so those are
     * null. The id is newsId turned into text, and the two timestamps come from StockNews's own
     * methods.
     */
    override fun toArticleModel(stockNews: StockNews): ArticleListItem.ArticleModel {
        return ArticleListItem.ArticleModel(
            id = stockNews.newsId.toString(),
            title = stockNews.headline,
            content = stockNews.preview,
            url = stockNews.canonicalUrl,
            image = stockNews.imageUrl?.run {
                // Built only when imageUrl is non-null, so an item without an image URL gets a
                // null image rather than an empty one. Every image gets a 1.5 aspect ratio,
                // right-hand placement and an empty content description.
                ArticleListItemImageModel(
                    url = this,
                    contentDescription = "",
                    aspectRatio = 1.5f,
                    imagePlacement = ArticleListItemImagePlacement.Right
                )
            },
            author = ArticleListItemAuthor(
                author = null,
                timestamp = stockNews.getArticleDate(),
                updated = null
            ),
            timestamp = stockNews.getUnixTimeStamp(),
            section = stockNews.organization,
            accessLevel = null,
            sectionTag = null,
            premiumMedia = null,
            fullText = stockNews.fullText,
            isExternal = stockNews.isExternal
        )
    }

    /**
     * Keeps only symbol and tgamSymbol from each entry, in the order given. Prices and other
     * display fields are dropped from the request.
     */
    override fun toCreateWatchlistRequest(
        name: String,
        symbols: List<WatchlistEntry>
    ): CreateWatchlistRequestBody {
        return CreateWatchlistRequestBody(
            name = name,
            entries = symbols.map {
                WatchListEntryRequestBody(
                    symbol = it.symbol,
                    tgam_symbol = it.tgamSymbol
                )
            }
        )
    }

    /**
     * The flag is taken from the currency, not from a country field. Currency "CAD" gives
     * CanadaFlag and "USD" gives UsFlag. A null currency becomes an empty currency string with
     * NoFlag.
     */
    override fun toSearchStockSymbolModel(instrument: Instrument) =
        SearchStockSymbolModel(
            type = instrument.symbolType.toSymbolType(),
            barchartName = instrument.barchartSymbol,
            tgamName = instrument.symbol,
            company = instrument.name,
            currency = instrument.currency ?: "",
            country = instrument.currency.toSearchStockSymbolFlag()
        )

    /**
     * Leader results carry no symbol type or alternate symbol, so every one becomes a Stock with a
     * null tgamName. Here the flag comes from the country field, for example "CAN" gives
     * CanadaFlag. A null list yields an empty list.
     */
    override fun toLeaderSymbolModels(list: List<BarchartLeadersResult>?) = list?.map { leadersResult ->
        SearchStockSymbolModel(
            type = SymbolType.Stock,
            barchartName = leadersResult.symbol,
            tgamName = null,
            company = leadersResult.symbolName,
            country = leadersResult.country.toSearchStockSymbolFlag()
        )
    } ?: emptyList()

    /**
     * Builds an unnamed watchlist directly from quote results: user, context, id and name are
     * empty strings, and a missing symbol becomes an empty string. Each missing price figure
     * becomes 0f, so a real zero cannot be told apart from a missing value. Null results give no
     * entries.
     */
    override fun toWatchlistModel(response: WatchListDetailResponse) = WatchlistModel(
        user = "",
        context = "",
        id = "",
        name = "",
        entries = response.results?.map { quoteResult ->
            WatchlistEntry(
                symbol = quoteResult.symbol ?: "",
                tgamSymbol = null,
                companyName = quoteResult.name,
                price = quoteResult.lastPrice?.toFloat() ?: 0f,
                priceVariation = quoteResult.netChange?.toFloat() ?: 0f,
                priceVariationPercentage = quoteResult.percentChange?.toFloat() ?: 0f,
                tradeTimestamp = quoteResult.tradeTimestamp
            )
        } ?: emptyList()
    )

    /**
     * Arguments are positional, so their order must match CompanyProfileModel's constructor.
     * Several are strings and would swap silently if reordered.
     */
    override fun toCompanyProfileModel(companyPage: CompanyPageResponse.CompanyPage): CompanyProfileModel {
        return CompanyProfileModel(
            companyPage.symbol,
            companyPage.country,
            companyPage.zipCode,
            companyPage.address,
            companyPage.city,
            companyPage.industry,
            companyPage.ceo,
            companyPage.businessSummary,
            companyPage.phoneNumber,
            companyPage.state
        )
    }

    /**
     * A null list gives an empty list. Each element goes through toSearchStockSymbolModel, so the
     * same currency-based flag rule applies.
     */
    override fun toSearchStockSymbolModels(list: List<Instrument>?) =
        list?.map { toSearchStockSymbolModel(it) } ?: emptyList()


    /**
     * The push token fills two Fcm slots, and the provider and the user context share one fixed
     * value. Only userId and pushToken vary between calls.
     */
    override fun toRegisterDeviceBody(userId: String, pushToken: String): RegisterDeviceBody {
        return RegisterDeviceBody(
            fcm = Fcm("com.telravex.headliner", pushToken, pushToken),
            provider = "TGAM",
            user = User(context = "TGAM", id = userId)
        )
    }


    /**
     * Returns one model per watchlist, in input order. With associateBy, a quote whose symbol is
     * null is keyed under an empty string, and when two results share a symbol the later one
     * replaces the earlier. If quotesData or technicalsData is null, that map is null and every
     * entry gets zeroed figures for it.
     */
    override fun mergeWatchlists(
        response: ArrayList<WatchlistResponse>,
        quotesData: WatchListDetailResponse?,
        technicalsData: BarchartTechnicalsResponse?
    ): List<WatchlistModel> {
        // Index quotes by symbol for quick lookup
        val quotesBySymbol = quotesData?.results?.associateBy { it.symbol ?: "" }
        // Index technicals by symbol for quick lookup
        val technicalsBySymbol = technicalsData?.results?.associateBy { it.symbol }

        // The two maps are built once and shared by all watchlists, so the same symbol gets the
        // same data in every list.
        return response.map { watchlistResponse ->
            toWatchlistModelWithQuotes(watchlistResponse, quotesBySymbol, technicalsBySymbol)
        }
    }

    /**
     * Quote and technicals are resolved separately for each entry, so an entry can find a quote
     * but no technicals, or the reverse. Whatever is not found becomes 0f or null in the entry
     * rather than dropping the entry.
     */
    override fun toWatchlistModelWithQuotes(
        response: WatchlistResponse,
        quotes: Map<String, WatchListSymbolDetailResponse>?,
        technicals: Map<String, BarchartTechnicalsResult>?
    ): WatchlistModel {
        val entries = response.entries.map { entry ->
            // Try exact match first, then wildcard match
            var quote = quotes?.get(entry.symbol)
            var technical = technicals?.get(entry.symbol)

            // If no exact match and symbol contains *, try to find matching symbol
            if (quote == null && quotes != null) {
                // The fallback scans keys in the map's iteration order and takes the first key
                // that symbolMatches accepts. For example, "RY*" picks whichever of "RY.TO" or
                // "RYX" comes first. From mergeWatchlists the maps come from associateBy, which
                // keeps the order of the results. For a symbol without '*' this scan finds
                // nothing, because the exact lookup has already failed.
                quote = quotes.keys.firstOrNull { symbolMatches(entry.symbol, it) }?.let { quotes[it] }
            }
            if (technical == null && technicals != null) {
                // The same search runs separately over the technicals keys, so a wildcard can
                // resolve to different symbols for quote and technicals.
                technical = technicals.keys.firstOrNull { symbolMatches(entry.symbol, it) }?.let { technicals[it] }
            }

            // Five-day figures come from technicals, while price, change and 52-week figures come
            // from the quote. Every missing number becomes 0f.
            WatchlistEntry(
                symbol = entry.symbol,
                tgamSymbol = entry.tgam_symbol,
                companyName = quote?.name,
                price = quote?.lastPrice?.toFloat() ?: 0f,
                priceVariation = quote?.netChange?.toFloat() ?: 0f,
                priceVariationPercentage = quote?.percentChange?.toFloat() ?: 0f,
                fiveDaysVariation = technical?.priceChangeFiveDay?.toFloat() ?: 0f,
                fiveDaysVariationPercentage = technical?.percentChangeFiveDay?.toFloat() ?: 0f,
                fiftyTwoWeeksHigh = quote?.fiftyTwoWkHigh?.toFloat() ?: 0f,
                fiftyTwoWeeksLow = quote?.fiftyTwoWkLow?.toFloat() ?: 0f,
                tradeTimestamp = quote?.tradeTimestamp
            )
        }

        // Identity fields are copied from the stored watchlist, unlike toWatchlistModel, which
        // leaves them empty.
        return WatchlistModel(
            user = response.user,
            context = response.context,
            id = response.id,
            name = response.name,
            entries = entries
        )
    }

    /**
     * Matches symbols with wildcard support
     * @param watchlistSymbol Symbol from watchlist (may contain *)
     * @param apiSymbol Symbol from API response
     * @return true if symbols match
     */
    fun symbolMatches(watchlistSymbol: String, apiSymbol: String): Boolean {
        // Plain equality handles ordinary symbols, and it also lets a key that literally contains
        // '*' match itself.
        if (watchlistSymbol == apiSymbol) return true

        // Check if watchlist symbol contains wildcard
        if (watchlistSymbol.contains("*")) {
            // Only the text before the first '*' counts. "AB*C" gives the prefix "AB", so "ABX"
            // matches even though it contains no "C". A lone "*" gives an empty prefix, which
            // every API symbol starts with.
            val prefix = watchlistSymbol.split("*")[0]
            return apiSymbol.startsWith(prefix)
        }

        // Prefix matching never applies to a symbol without '*', so unequal plain symbols never
        // match.
        return false
    }

    /**
     * Both symbols come from the first condition only. If conditions is null or empty, or its
     * property or target is missing, the symbols become empty strings. A null alertId likewise
     * becomes an empty string.
     */
    override fun toStockAlertsModel(alert: StockAlertsResponse): StockAlertsModel {
        return StockAlertsModel(
            tgamSymbol = alert.conditions?.firstOrNull()?.propertyResponse?.targetResponse?.display ?: "",
            barchartSymbol = alert.conditions?.firstOrNull()?.propertyResponse?.targetResponse?.identifier ?: "",
            alertId = alert.alertId ?: "",
            alertSystem = alert.alertSystem,
            lastTriggerDate = alert.lastTriggerDate,
            userNotes = alert.userNotes,
            automaticReset = alert.automaticReset,
            trackingServerId = alert.trackingServerId,
            alertBehavior = alert.alertBehavior,
            alertState = alert.alertState,
            alertType = alert.alertType,
            alertSystemKey = alert.alertSystemKey,
            lastStartDate = alert.lastStartDate,
            userId = alert.userId,
            schedules = alert.schedules,
            name = alert.name,
            publishers = alert.publishers?.map {
                // toPublishersModel returns null only for null elements, and filterNotNull then
                // drops them. The effectivePublishers and conditions lists below get the same
                // filtering through mapNotNull.
                it.toPublishersModel()
            }?.filterNotNull(),
            effectivePublishers = alert.effectivePublishers?.mapNotNull {
                toEffectivePublishersModel(it)
            },
            templateId = alert.templateId,
            createDate = alert.createDate,
            conditions = alert.conditions?.mapNotNull { toConditionsModel(it) }
        )
    }

    /**
     * The state enum provides the sent value through state.value. The argument names follow the
     * body's snake_case fields.
     */
    override fun toStartOrStopAlertBody(
        alertId: String,
        state: StartOrStopStateAlert,
        userId: String
    ): StartOrStopAlertBody {
        return StartOrStopAlertBody(
            alert_id = alertId,
            alert_state = state.value,
            user_id = userId
        )
    }

    /**
     * Each response contributes only its first result, and any further results are ignored. A
     * missing quote, dividend or highlights result leaves that part null. The five-day figures go
     * through orZero instead.
     */
    override fun toCompanyModel(
        watchListDetailResponse: WatchListDetailResponse, dividendResponse: DividendDataResponse?,
        technicalsResponse: BarchartTechnicalsResponse?,
        highlightsResponse: FinancialHighlightsResponse?
    ): CompanyModel {
        val technicals = technicalsResponse?.results?.firstOrNull()
        val dividends = dividendResponse?.results?.firstOrNull()?.toDividendModel()
        val quote = watchListDetailResponse.results?.firstOrNull()?.toQuoteModel()
        val financialHighlights = highlightsResponse?.results?.firstOrNull()?.toFinancialHighlightsModel()
        return CompanyModel(
            priceChangeFiveDay = technicals?.priceChangeFiveDay.orZero(),
            percentChangeFiveDay = technicals?.percentChangeFiveDay.orZero(),
            dividend = dividends,
            quote = quote,
            financialHighlights = financialHighlights,
        )
    }

    /**
     * A price alert is built when alertType is "price", and a news alert for any other value. Both
     * branches set the same four pieces: name, operator, publisher and behavior.
     */
    override fun toCreateAlertBody(
        barchartSymbol: String, tgamSymbol: String, companyName: String,
        currency: String, alertType: String, userId: String,
        priceTarget: Double, operatorId: Int, modeId: Int, providers: List<*>
    ): CreateAlertBody {
        // operatorId 2 gives "greater than". Every other id, including unknown ones, gives "less
        // than". Only the price branch uses this text.
        var priceAlertOperator: String = if (operatorId == 2) "greater than" else "less than"
        var targetBody = TargetBody(
            identifier = barchartSymbol,
            display = tgamSymbol,
        )
        var propertyBody = PropertyBody(
            propertyId = modeId,
            target = targetBody
        )
        var operatorBody: OperatorBody
        var publisherBody: PublishersBody
        var alertName: String
        var conditionEvent: String
        if (alertType == "price") {
            // With operatorId 2 and priceTarget 150.0 the name is "Latest Available price greater
            // than 150.0". Because the Double is formatted with its decimal part, a target of 150
            // also shows as "150.0".
            alertName = "Latest Available price $priceAlertOperator ${priceTarget}"
            operatorBody = OperatorBody(
                operatorId = operatorId,
                operand = "${priceTarget}"
            )
            // The message joins the company name, the operator text, the target and the currency.
            // For example, operatorId 3, target 20.5 and "CAD" end in "of less than 20.5 CAD.".
            publisherBody = PublishersBody(
                title = "Price Alert: $tgamSymbol",
                format = "$companyName just hit your price target of $priceAlertOperator ${priceTarget} $currency.",
                type = TypeBody(publisherTypeId = 4)
            )
            // Price alerts use the "terminate" behavior, while news alerts use "continue".
            conditionEvent = "terminate"
        } else {
            alertName = "News Article " + tgamSymbol
            // The operand is the providers list itself here but a String in the price branch, so
            // OperatorBody takes either type.
            operatorBody = OperatorBody(
                operatorId = operatorId,
                operand = providers
            )
            // The format is a fixed template string passed through unchanged, not text built from
            // the arguments.
            publisherBody = PublishersBody(
                title = "News Alert: $tgamSymbol",
                format = "{{{conditions.0.event.title}}}",
                type = TypeBody(publisherTypeId = 4)
            )
            // See the behavior chosen in the price branch above.
            conditionEvent = "continue"
        }
        // Each branch yields exactly one condition, which pairs the shared property with the
        // operator chosen for this branch.
        var conditionsItemBody = ConditionsItemBody(
            property = propertyBody,
            operator = operatorBody
        )
        // automaticReset is always false, and alertSystem is a fixed value. The caller's alertType
        // is echoed back unchanged.
        return CreateAlertBody(
            alertSystem = "newsapp.example",
            userId = userId,
            automaticReset = false,
            name = alertName,
            publishers = listOf(publisherBody),
            alertBehavior = conditionEvent,
            conditions = listOf(conditionsItemBody),
            alertType = alertType
        )
    }

    /**
     * Null gives null. The nested property and operator are converted through extension functions,
     * which also return null for a null receiver.
     */
    fun toConditionsModel(response: ConditionsResponse?): ConditionsModel? {
        if (response == null) return null
        return ConditionsModel(
            propertyModel = response.propertyResponse?.toPropertyModel(),
            name = response.name,
            conditionId = response.conditionId,
            operatorModel = response.operatorResponse?.toOperatorModel()
        )
    }

    /**
     * Copies the three display strings; null input gives null.
     */
    fun toDisplayModel(response: DisplayResponse?): DisplayModel? {
        if (response == null) return null
        return DisplayModel(
            jsonMemberShort = response.jsonMemberShort,
            medium = response.medium,
            jsonMemberLong = response.jsonMemberLong
        )
    }

    /**
     * The nullable receiver lets this be chained directly after firstOrNull() in toCompanyModel. A
     * null receiver gives null, and the other fields are copied as they are.
     */
    fun DividendDataResult?.toDividendModel(): DividendModel? {
        if (this == null) {
            return null
        }
        return DividendModel(
            symbol = symbol,
            announcementDate = announcementDate,
            exDividendDate = exDividendDate,
            recordDate = recordDate,
            paymentDate = paymentDate,
            dividend = dividend,
            dividendYield = dividendYield,
            dividendYieldPct = dividendYieldPct,
            frequency = frequency,
            indicatedAnnualDividend = indicatedAnnualDividend,
            dividendRateForward = dividendRateForward,

            )
    }

    /**
     * Has the same shape as toPublishersModel but takes a parameter instead of a receiver. Timing
     * and type go through their own null-tolerant converters.
     */
    fun toEffectivePublishersModel(response: EffectivePublishersResponse?): EffectivePublishersModel? {
        if (response == null) return null
        return EffectivePublishersModel(
            publisherId = response.publisherId,
            timingModel = toTimingModel(response.timingResponse),
            recipient = response.recipient,
            format = response.format,
            useDefaultRecipient = response.useDefaultRecipient,
            typeModel = toTypeModel(response.typeResponse),
        )
    }

    /**
     * ttmEPS, peRatio and beta pass through orZero, while marketCapitalization and symbol are
     * copied as they are.
     */
    fun FinancialHighlightsItem?.toFinancialHighlightsModel(): FinancialHighlightsModel? {
        if (this == null) {
            return null
        }
        return FinancialHighlightsModel(
            ttmEPS = ttmEPS.orZero(),
            marketCapitalization = marketCapitalization,
            peRatio = peRatio.orZero(),
            symbol = symbol,
            beta = beta.orZero(),

            )
    }

    /**
     * Accepts both country codes and currency codes, because toSearchStockSymbolModel passes a
     * currency and toLeaderSymbolModels passes a country. Matching is exact, so null or lowercase
     * "cad" gives NoFlag.
     */
    fun String?.toSearchStockSymbolFlag() = when (this) {
        BARCHART_COUNTRY_CODE_CANADA -> SearchStockSymbolFlag.CanadaFlag
        BARCHART_COUNTRY_CODE_CANADA_CURRENCY_CODE -> SearchStockSymbolFlag.CanadaFlag
        BARCHART_COUNTRY_CODE_UNITED_STATES -> SearchStockSymbolFlag.UsFlag
        BARCHART_COUNTRY_CODE_UNITED_STATES_CURRENCY_CODE -> SearchStockSymbolFlag.UsFlag
        else -> SearchStockSymbolFlag.NoFlag
    }

    /**
     * Branches are tested top to bottom and the first match wins. 7 gives ETF before any range is
     * checked, 3 gives Stock, and 5 and 6 also give Stock because 1..6 comes first. 8 gives Fund,
     * and 0 or 20 give Undefined.
     */
    fun Int.toSymbolType() = when (this) {
        7 -> SymbolType.ETF
        9 -> SymbolType.Index
        10 -> SymbolType.Forex
        18 -> SymbolType.Crypto
        2 -> SymbolType.Future
        in 1..6 -> SymbolType.Stock
        in 5..15 -> SymbolType.Fund
        else -> SymbolType.Undefined
    }

    /**
     * A null receiver gives null. Operator fields are copied as they are, and the display part
     * goes through toDisplayModel.
     */
    fun OperatorResponse?.toOperatorModel(): OperatorModel? {
        if (this == null) {
            return null
        }
        return OperatorModel(
            operandLiteral = operandLiteral,
            operatorName = operatorName,
            operandDisplay = operandDisplay,
            operatorId = operatorId,
            displayModel = toDisplayModel(displayResponse),
            operand = operand,
            operandType = operandType,
            operatorType = operatorType,
        )
    }

    /**
     * Each list keeps only its non-null elements, and a null list stays null. The target goes
     * through toTargetModel.
     */
    fun PropertyResponse?.toPropertyModel(): PropertyModel? {
        if (this == null) {
            return null
        }
        return PropertyModel(
            modes = modes?.filterNotNull(),
            accessor = accessor?.filterNotNull(),
            format = format,
            descriptionShort = descriptionShort?.filterNotNull(),
            description = description?.filterNotNull(),
            category = category?.filterNotNull(),
            type = type,
            propertyId = propertyId,
            group = group,
            targetModel = toTargetModel(targetResponse)
        )
    }

    /**
     * A null receiver gives null, which the filtering in toStockAlertsModel then drops. Timing and
     * type are converted the same way as for effective publishers.
     */
    fun PublishersResponse?.toPublishersModel(): PublishersModel? {
        if (this == null) {
            return null
        }
        return PublishersModel(
            publisherId = publisherId,
            timingModel = toTimingModel(timingResponse),
            recipient = recipient,
            format = format,
            useDefaultRecipient = useDefaultRecipient,
            typeModel = toTypeModel(typeResponse)
        )
    }

    /**
     * Missing strings become empty, missing volumes become 0L, and price figures go through
     * orZero. The quote model therefore never carries nulls for these fields.
     */
    fun WatchListSymbolDetailResponse?.toQuoteModel(): QuoteModel? {
        if (this == null) {
            return null
        }
        val trimmedNetChange = netChange.orZero()
        // The check uses >=, so a net change of exactly zero sets isPriceIncreased to true.
        val gainDay = trimmedNetChange >= 0
        return QuoteModel(
            symbolName = this.symbol ?: "",
            companyName = this.name ?: "",
            averageVolume = this.avgVolume ?: 0L,
            twentyDayAvgVolume = this.twentyDayAvgVolume ?: 0L,
            exchange = this.exchange ?: "",
            fiftyTwoWkHigh = this.fiftyTwoWkHigh.orZero(),
            fiftyTwoWkLow = this.fiftyTwoWkLow.orZero(),
            high = this.high.orZero(),
            lastPrice = this.lastPrice.orZero(),
            low = this.low.orZero(),
            mode = this.mode ?: "",
            netChange = trimmedNetChange,
            percentChange = this.percentChange.orZero(),
            previousClose = this.previousClose.orZero(),
            open = this.open.orZero(),
            tradeTimestamp = this.tradeTimestamp ?: "",
            volume = this.volume ?: 0L,
            isPriceIncreased = gainDay
        )

    }

    /**
     * These codes are compared by exact string in toSearchStockSymbolFlag. Country and currency
     * codes sit together because one caller passes a currency and the other a country.
     */
    companion object {
        const val BARCHART_COUNTRY_CODE_CANADA = "CAN"
        const val BARCHART_COUNTRY_CODE_UNITED_STATES = "USA"

        const val BARCHART_COUNTRY_CODE_CANADA_CURRENCY_CODE = "CAD"
        const val BARCHART_COUNTRY_CODE_UNITED_STATES_CURRENCY_CODE = "USD"
    }
}
