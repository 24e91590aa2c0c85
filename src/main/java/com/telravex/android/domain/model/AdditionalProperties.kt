/*
 * Holds an optional directory and a keyword list that defaults to empty.
 */
package com.telravex.android.domain.model

data class AdditionalProperties(
    var directory: String? = null,
    var keywords: List<String> = ArrayList()
)
