package com.telravex.android.data.model.config

import fp.c_2

/**
 * The request URL may be null, so callers must check it before use.
 */
data class Articles(
    @field:[c_2("articleRequestUrl")]
    val articleRequestUrl: String? = null
)
