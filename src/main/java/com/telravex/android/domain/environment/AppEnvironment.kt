/*
 * Lists three build environments, each with a numeric id and a display title that toString
 * returns.
 */
package com.telravex.android.domain.environment

import androidx.annotation.Keep

@Keep
sealed class AppEnvironment(val id: Int, val title: String) {
    object DebugEnvironment : AppEnvironment(0, "Debug")
    object StageEnvironment : AppEnvironment(1, "Stage")
    object ReleaseEnvironment : AppEnvironment(2, "Release")

    override fun toString(): String {
        return title
    }
}
