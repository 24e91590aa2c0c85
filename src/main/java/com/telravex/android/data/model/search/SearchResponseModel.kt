package com.telravex.android.data.model.search

import fp.c_2

/**
 * Any of these lists or metadata may be null; check before iterating.
 */
data class SearchResponseModel(
    @c_2("metadata") val metadata: SearchMetadata?,
    @c_2("related") val related: List<String>?,
    @c_2("items") val items: List<SearchNews>?,
)
