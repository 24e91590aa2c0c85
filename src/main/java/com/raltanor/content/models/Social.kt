package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * @property site Identifier of the third-party service.
 * @property url URL of the story on third-party service.
 */
@JsonClass(generateAdapter = true)
@Keep
public data class Social(val site: String?,
                         val url: String?)
