/*
 * Named, versioned list of streams that Moshi reads and writes through a generated adapter.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
internal data class TalmeRexPlaylist(
    val playlistName: String,
    val version: String,
    val playlistItems: List<TalmeRexStream>
)
