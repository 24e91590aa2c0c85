package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AdInsertionUrls(
    val mt_master: String?,
    val mt_root: String?,
    val mt_session: String?,
)
