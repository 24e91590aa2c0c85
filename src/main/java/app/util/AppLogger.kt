/*
 * Each method forwards its arguments to a single android.util.Log call at one fixed level, holding
 * no state of its own.
 */
package app.util

import android.util.Log

/**
 * The app's log: every call goes to android.util.Log under the given tag (DEFAULT_TAG when none).
 */
object AppLogger {
    private const val DEFAULT_TAG = "App"

    fun log(tag: String = DEFAULT_TAG, message: String) {
        Log.d(tag, message)
    }

    fun info(tag: String = DEFAULT_TAG, message: String) {
        Log.i(tag, message)
    }

    /**
     * A null message is logged as an empty string.
     */
    fun error(tag: String = DEFAULT_TAG, message: String?) {
        Log.e(tag, message.orEmpty())
    }

    fun logError(tag: String = DEFAULT_TAG, message: String) {
        Log.e(tag, message)
    }

    fun logError(throwable: Throwable, tag: String = DEFAULT_TAG, message: String) {
        Log.e(tag, message, throwable)
    }

    fun v(tag: String = DEFAULT_TAG, message: String) {
        Log.v(tag, message)
    }

    fun d(throwable: Throwable? = null, tag: String = DEFAULT_TAG, message: String) {
        Log.d(tag, message, throwable)
    }

    fun w(tag: String = DEFAULT_TAG, message: String) {
        Log.w(tag, message)
    }

    /**
     * With no message, the throwable's own message is logged instead, or an empty string when that
     * is null too; the throwable is passed along in every case, so its stack trace is logged.
     */
    fun e(throwable: Throwable, tag: String = DEFAULT_TAG, message: String? = null) {
        Log.e(tag, message ?: throwable.message.orEmpty(), throwable)
    }
}
