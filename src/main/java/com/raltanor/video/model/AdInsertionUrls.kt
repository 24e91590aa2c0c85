package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Its fields and their types are those that AdInsertionUrlsJsonAdapter reads and writes.
 */
@Keep
@JsonClass(generateAdapter = true)
data class AdInsertionUrls(
    val mt_master: String?,
    val mt_root: String?,
    val mt_session: String?,
)
