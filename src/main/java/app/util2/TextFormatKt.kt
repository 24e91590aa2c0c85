/*
 * String formatting helpers for prices, dates, titles and placeholder values, plus a helper that
 * starts a PDF download. The date parsers catch any failure, log it and return null or an empty
 * string instead of throwing.
 */
package app.util2

import android.content.Context
import android.net.Uri
import android.widget.Toast
import app.article.mapper.DownloadHelper
import app.util.AppLogger
import articles.displayFormat
import com.telravex.headliner.R
import java.time.OffsetDateTime
import java.util.Date

fun formatPrice(text: String): String {
    val validChars = "0123456789"
    val result = buildString {
        text.forEachIndexed { index, char ->
            when {
                char in validChars -> append(char)
                // Keeps only the first dot and drops later ones, so "1.2.3" becomes "1.23"; every
                // other non-digit is discarded.
                char == '.' && text.indexOf('.') == index -> append(char)
            }
        }
    }
    val priceText = when (result) {
        "0" -> ""
        "." -> ""
        else -> {
            val decimalIndex = result.indexOf('.')
            if (decimalIndex >= 0) {
                // Caps the integer part at 6 digits and the fraction at 4, e.g. "1234567.123456"
                // gives "123456.1234".
                val number = result.substringBefore('.').take(6)
                val decimal = result.substringAfter('.').take(4)
                "$number.$decimal"
            } else {
                result.take(6)
            }
        }
    }
    return priceText
}

fun String.formatDateTime(condensedDateTime: Boolean = false): String? {
    return try {
        // The text must carry a UTC offset; plain local date-times fail to parse and yield null.
        val offsetDateTime = OffsetDateTime.parse(this)
        val patten = if (condensedDateTime) fullDateTimeFormatter else dateFormatter
        offsetDateTime.format(patten)
    } catch (e: Exception) {
        AppLogger.d(e, "String.toFormat", "unable to format $this")
        null
    }
}

fun String.formatTickerDate(): String {
    return try {
        // The string is read as epoch milliseconds; non-numeric text throws and yields an empty
        // string.
        val date = Date(this.toLong())
        displayFormat.format(date)
    } catch (e: Exception) {
        AppLogger.d(e, "String.toTickerDateFormat", "unable to format $this")
        ""
    }
}

fun String.downloadPdf(context: Context) {
    // Show download toast
    Toast.makeText(context, R.string.text_general_download, Toast.LENGTH_LONG)
        .show()

    // For a URL ending in "/report.pdf", removing dots gives "reportpdf" after the last '/', and
    // removing "pdf" leaves "report".
    val urlWithoutPeriod = this.replace(".", "")
    val fileNameWithoutExtension = urlWithoutPeriod.let { url ->
        val firstNonLetterIndex =
            url.indexOfLast { !Character.isLetterOrDigit(it) }
        if (firstNonLetterIndex != -1) url.substring(firstNonLetterIndex + 1) else url
    }.replace("pdf", "")
    // Downloads from the original string, not the stripped one.
    DownloadHelper.enqueueDownload(Uri.parse(this), fileNameWithoutExtension, context)
}

/**
 * Only null, "0" and "0.0" become a dash; "0.00" passes through unchanged.
 */
fun String?.valueOrDash(): String =
    when (this) {
        "0" -> "-"
        "0.0" -> "-"
        null -> "-"
        else -> this
    }

fun String.toTitleCase(): String {
    // Splits on single spaces, so repeated spaces keep empty words; "hELLO wORLD" becomes "Hello
    // World".
    return this.run { split(" ").joinToString(" ") { it.capitalizeWord() } }
}

fun String.capitalizeWord(): String {
    return this.lowercase()
        .replaceFirstChar { it.uppercase() }
}
