package com.raltanor.video.model

import androidx.annotation.Keep
import zq.JsonClass

/**
 * name is nullable, so absent or null JSON values both yield null.
 */
@Keep
@JsonClass(generateAdapter = true)
internal data class Owner(
        val name : String?
)
