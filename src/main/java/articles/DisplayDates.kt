package articles

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The date under a list item or a ticker once it is older than a day, e.g. "Mar 5, 2024". */
val displayFormat = SimpleDateFormat("MMM d, yyyy", Locale.US)

/** This epoch-millisecond time in [displayFormat]. */
fun Long.formatDisplayDate(): String? = displayFormat.format(Date(this))
