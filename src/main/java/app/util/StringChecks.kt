package app.util

/** True when the text has at least one non-blank character. */
fun String?.isNotNullOrBlank(): Boolean = !isNullOrBlank()
