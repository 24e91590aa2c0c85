package app.util

/** A missing number reads as zero. */
fun Double?.orZero(): Double = this ?: 0.0
