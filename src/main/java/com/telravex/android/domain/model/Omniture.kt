/*
 * Mutable holder whose fields default to null, except additionalProperties, which starts as a new
 * AdditionalProperties on each construction.
 */
package com.telravex.android.domain.model

data class Omniture(
    var channel: String? = null,
    var contentAuthor: String? = null,
    var contentSource: String? = null,
    var contentType: String? = null,
    var contentCode: String? = null,
    var additionalProperties: AdditionalProperties? = AdditionalProperties(),
    var numberOfChars: Int? = null
)
