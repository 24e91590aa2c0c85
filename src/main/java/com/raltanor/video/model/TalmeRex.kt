package com.raltanor.video.model

import androidx.annotation.Keep

/**
 * A playable video item: its stream address (id) and headline, as talmerex.mapping reads them.
 */
@Keep
data class TalmeRex(
    val id: String?,
    val headline: String?,
)
