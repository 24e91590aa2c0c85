/*
 * Float version of the Double formatter, using the same patterns, with showSign defaulting to
 * true.
 */
package app.util2

import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.abs

fun Float.isNonNegative(): Boolean = this >= 0f
fun formatFloat(price: Float, showSign: Boolean = true, suffix: String = ""): String {
    val formatter = when {
        price == 0f -> DecimalFormat("#.#")
        abs(price) < 1f -> DecimalFormat("0.00##")
        else -> DecimalFormat("###,###.00")
    }
    formatter.roundingMode = RoundingMode.HALF_EVEN
    // With showSign set, zero also gets a plus sign, so 0f gives +0.
    val sign = if (showSign && price >= 0) "+" else ""
    return "$sign${formatter.format(price)}$suffix"
}
