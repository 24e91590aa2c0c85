package com.raltanor.video.model

import com.squareup.moshi.JsonClass

/**
 * talmeRexStreams defaults to null when absent, and both fields remain mutable after parsing.
 */
@JsonClass(generateAdapter = true)
internal data class TalmeRexResponse(
        var arcTypeResponse: ArcTypeResponse?,
        var talmeRexStreams: List<TalmeRexStream>? = null
)
