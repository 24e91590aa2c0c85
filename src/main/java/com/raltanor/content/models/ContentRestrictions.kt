/*
 * Models a content code with optional embargo and geo restrictions for Moshi, all nullable so
 * missing keys read as null.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.util.Date

@Keep
@JsonClass(generateAdapter = true)
data class ContentRestrictions(val content_code: String?,
                               val embargo: Embargo?,
                               val geo: Geo?) {

    /**
     * Describes an embargo by an active flag, an end time read as Date, and a description.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class Embargo(val active: Boolean?,
                       val end_time: Date?,
                       val description: String?)
}
