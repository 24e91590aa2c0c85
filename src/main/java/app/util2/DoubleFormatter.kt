/*
 * Formats a Double for display, picking a decimal pattern by magnitude and adding an optional sign
 * and suffix.
 */
package app.util2

import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.abs

fun formatDouble(price: Double, showSign: Boolean = false, suffix: String = ""): String {
    val formatter = when {
        price == 0.0 -> DecimalFormat("#.#")
        // Values below one keep two to four decimals, so 0.5 gives 0.50.
        abs(price) < 1.0 -> DecimalFormat("0.00##")
        else -> DecimalFormat("###,###.00")
    }
    formatter.roundingMode = RoundingMode.HALF_EVEN
    val sign = if (showSign && price >= 0) "+" else ""
    return "$sign${formatter.format(price)}$suffix"
}
