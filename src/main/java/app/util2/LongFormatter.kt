/*
 * Formats a Long with US digit grouping, so 1234567 gives 1,234,567; null gives an empty string.
 */
package app.util2

import java.text.NumberFormat
import java.util.Locale

fun formatLong(input: Long?): String {
    if(input == null) return ""
    return NumberFormat.getNumberInstance(Locale.US).format(input)
}
