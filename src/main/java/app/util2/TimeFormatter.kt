/*
 * US-locale date formatters fixed to the America/New_York zone, plus a relative "time ago" label
 * for Dates. formatTimeAgo picks seconds, minutes or hours from the elapsed time and fills one
 * shared label resource with a plural unit. Past the first hour it falls back to a yesterday label
 * or to a display date, depending on the calendar day.
 */
package app.util2

import android.content.Context
import android.text.format.DateUtils
import articles.formatDisplayDate
import com.telravex.headliner.R
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import kotlin.math.max

private val locale: Locale = Locale.US
val shortDateTimeFormatter: DateTimeFormatter =
    DateTimeFormatter.ofPattern("h:mm a, MMM dd", locale)
        .withZone(ZoneId.of("America/New_York"))

val fullDateTimeFormatter: DateTimeFormatter =
    DateTimeFormatter.ofPattern("h:mm a zzz MM/dd/yy", locale)
        .withZone(ZoneId.of("America/New_York"))

val dateFormatter: DateTimeFormatter =
    DateTimeFormatter.ofPattern("MM/dd/yy", locale)
        .withZone(ZoneId.of("America/New_York"))

fun Date.formatTimeAgo(context: Context): String {
    val duration = Date().time - this.time

    // A date in the future gives a negative count, which still takes the seconds branch.
    val durationInSeconds = duration.floorDiv(1000L).toInt()
    if (durationInSeconds < 60) {
        return context.getString(R.string.label_article_list_time_since_published,
            durationInSeconds.toString(), context.resources.getQuantityString(R.plurals.seconds, durationInSeconds))
    }
    val durationInMinutes = max(1, duration.floorDiv(60000L).toInt())
    if (durationInMinutes < 60) {
        return context.getString(R.string.label_article_list_time_since_published,
            durationInMinutes.toString(), context.resources.getQuantityString(R.plurals.minutes, durationInMinutes))
    }

    val durationInHours = max(1, duration.floorDiv(3600000L).toInt())
    val hourString = context.resources.getQuantityString(R.plurals.hours, durationInHours)
    return when {
        DateUtils.isToday(this.time) -> context.getString(R.string.label_article_list_time_since_published, durationInHours.toString(), hourString)
        // On yesterday's calendar day, hours show only below four: published at 22:00 and viewed
        // at 01:00 shows 3 hours, while 5 hours shows the yesterday label.
        DateUtils.isToday(this.time + DateUtils.DAY_IN_MILLIS) -> {
            if (durationInHours < 4) context.getString(R.string.label_article_list_time_since_published, durationInHours.toString(), hourString)
            else context.getString(R.string.label_article_list_yesterday)
        }
        else -> this.time.formatDisplayDate() ?: ""
    }
}
