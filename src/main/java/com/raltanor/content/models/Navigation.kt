/*
 * Holds a single optional nav_title, mapped from the JSON key of the same name.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Navigation(
    @Json(name = "nav_title")
    val nav_title: String?,

    ) {

}
