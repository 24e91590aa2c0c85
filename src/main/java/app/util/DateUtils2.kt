/*
 * Counts whole days from previousDay to the receiver, using ChronoUnit on instants on API 26+ and
 * integer millisecond division below it. Both truncate toward zero, and the result is negative
 * when previousDay is later.
 */
package app.util

import android.annotation.SuppressLint
import android.os.Build

import java.time.temporal.ChronoUnit
import java.util.Date

@SuppressLint("NewApi")
fun Date.daysBetween(previousDay: Date): Double {
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    ChronoUnit.DAYS.between(previousDay.toInstant(), this.toInstant()).toDouble()
  } else {
    ((this.time - previousDay.time) / (24 * 60 * 60 * 1000)).toDouble()
  }
}
