/*
 * Turns a possibly null company's quote, financial highlights and dividend into display strings.
 * Each getter walks the chain with safe calls and formats a present value with formatDouble or
 * formatLong. It hands any null result to valueOrDash, while the two range getters leave an empty
 * side instead.
 */
package app.article.mapper

import app.util2.formatDouble
import app.util2.formatLong
import app.util2.valueOrDash
import com.telravex.android.domain.model.dalrabex.CompanyModel
import com.telravex.android.domain.model.dalrabex.DividendModel
import kotlin.math.roundToLong

/**
 * A null company or null financialHighlights gives valueOrDash a null; otherwise the beta goes
 * straight to formatDouble with its defaults.
 */
fun CompanyModel?.getBetaText(): String {
    return this?.financialHighlights?.let { formatDouble(it.beta) }.valueOrDash()
}

/**
 * Price and percent fall back separately, so a missing percent still prints the price with the
 * fallback in brackets; only the percent passes "%" as its suffix.
 */
fun CompanyModel?.getFiveDayChangeText(): String {
    return "${
        this?.priceChangeFiveDay?.let { formatDouble(it, true) }.valueOrDash()
    } (${
        this?.percentChangeFiveDay?.let { formatDouble(it, true, "%") }.valueOrDash()
    })"
}

fun CompanyModel?.getDayRangeText(): String {
    // A missing low or high renders as an empty string, not a dash, and the separator is always
    // kept.
    return "${this?.quote?.low?.let { formatDouble(it) } ?: ""} - ${this?.quote?.high?.let { formatDouble(it) } ?: ""}"
}

fun CompanyModel?.getDividendText(): String {
    val dividendValue = this?.dividend?.indicatedAnnualDividend?.let {
        formatDouble(it)
    }.valueOrDash()

    // getDividendYieldText already gives "-" for a null yield, so valueOrDash here acts only when
    // the dividend block is missing or formatting returned null.
    val dividendText = this?.dividend?.getDividendYieldText()
    return "$dividendValue (${dividendText.valueOrDash()})"
}

/**
 * The ex-dividend date is shown as stored, with no formatting.
 */
fun CompanyModel?.getExDividendDateText(): String {
    return this?.dividend?.exDividendDate.valueOrDash()
}

fun CompanyModel?.getMarketCapText(): String {
    return this?.financialHighlights?.let {
        // The value is divided by 1000 and rounded before formatting, so 1,234,567 becomes 1235.
        val milliUSD = (it.marketCapitalization / 1000.0).roundToLong()
        formatLong(milliUSD)
    }.valueOrDash()
}

fun CompanyModel?.getOpenPriceText(): String {
    return this?.quote?.open?.let { formatDouble(it) }.valueOrDash()
}

fun CompanyModel?.getPreviousCloseText(): String {
    return this?.quote?.previousClose?.let { formatDouble(it) }.valueOrDash()
}

fun CompanyModel?.getPeRatioText(): String {
    return this?.financialHighlights?.let { formatDouble(it.peRatio) }.valueOrDash()
}

fun CompanyModel?.getTtmEpsText(): String {
    return this?.financialHighlights?.let { formatDouble(it.ttmEPS) }.valueOrDash()
}

/**
 * Volumes go through formatLong rather than formatDouble.
 */
fun CompanyModel?.getAverageVolumeText(): String {
    return this?.quote?.twentyDayAvgVolume?.let { formatLong(it) }.valueOrDash()
}

fun CompanyModel?.getVolumeText(): String {
    return this?.quote?.volume?.let { formatLong(it) }.valueOrDash()
}

fun CompanyModel?.get52WeekRangeText(): String {
    // The high is printed before the low here.
    return "${this?.quote?.fiftyTwoWkHigh?.let { formatDouble(it) } ?: ""} - ${this?.quote?.fiftyTwoWkLow?.let { formatDouble(it) } ?: ""}"
}

/**
 * Needs a non-null DividendModel; getDividendText reaches it through a safe call on the company's
 * dividend.
 */
fun DividendModel.getDividendYieldText(): String? {
    // A null yield shows "-", and exactly zero shows "UNCH" instead of a formatted 0%.
    return if (dividendYieldPct == null) {
        "-"
    } else when (dividendYieldPct) {
        0.0 -> "UNCH"
        else -> dividendYieldPct?.let { formatDouble(it, suffix = "%") }
    }
}
