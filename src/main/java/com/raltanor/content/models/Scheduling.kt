/*
 * Publishing schedule with planned and scheduled dates, plus flags saying whether a gallery,
 * graphic, image or video will be present. Every field is nullable.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import java.util.Date
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Scheduling(
    val planned_publish_date: Date?,
    val scheduled_publish_date: Date?,
    val will_have_gallery: Boolean?,
    val will_have_graphic: Boolean?,
    val will_have_image: Boolean?,
    val will_have_video: Boolean?
)
