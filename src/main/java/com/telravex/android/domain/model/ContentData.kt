/*
 * Holds a required content source and content type.
 */
package com.telravex.android.domain.model

import androidx.annotation.Keep

/**
 * Code shrinking must not remove or rename this class.
 */
@Keep
data class ContentData(
    val contentSource: String,
    val contentType: String
)
