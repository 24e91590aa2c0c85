package com.telravex.android.data.model.search

import fp.c_2

/**
 * Every field is nullable, so readers must handle any of them missing.
 */
data class SearchMetadata(
    @c_2("query") val query: String?,
    @c_2("total") val total: Int?,
    @c_2("endindex") val endIndex: Int?,
    @c_2("correction") val correction: String?,
    @c_2("suggest") val suggest: String?,
)
