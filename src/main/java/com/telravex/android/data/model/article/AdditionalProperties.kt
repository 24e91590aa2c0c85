package com.telravex.android.data.model.article

import json.JsonKey

/**
 * keywords defaults to an empty list when built without it, never null.
 */
data class AdditionalProperties(
        @field:JsonKey("directory")
        var directory: String? = null,

        @field:JsonKey("keywords")
        var keywords: List<String> = ArrayList()
)
