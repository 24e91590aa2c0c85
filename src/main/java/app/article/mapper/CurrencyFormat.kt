/*
 * Formats an optional amount as US dollars. Null, and amounts that render as $0.00, become an
 * empty string.
 */
package app.article.mapper

import java.text.NumberFormat
import java.util.Locale

fun formatCurrency(value: Double?): String {
    val format = NumberFormat.getCurrencyInstance(Locale.US)
    format.maximumFractionDigits = 4
    format.maximumIntegerDigits = 6
    val s = format.format(value ?: 0)
    return if (s == "$0.00") "" else s
}
