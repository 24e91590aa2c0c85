package com.telravex.android.data.model.article

import json.JsonKey

/**
 * Every field is nullable with a null default. JsonKey fixes the wire key, so renaming a property
 * keeps the JSON key unchanged.
 */
data class AdProperties(
        @field:JsonKey("adpg")
        var adpg: String? = null,

        @field:JsonKey("arena")
        var arena: String? = null,

        @field:JsonKey("topics")
        var topics: String? = null,

        @field:JsonKey("ekw")
        var ekw: String? = null,

        @field:JsonKey("loc")
        var loc: String? = null,

        @field:JsonKey("mode")
        var mode: String? = null,

        @field:JsonKey("pp0")
        var pp0: String? = null,

        @field:JsonKey("pp1")
        var pp1: String? = null,

        @field:JsonKey("pp2")
        var pp2: String? = null,

        @field:JsonKey("pp3")
        var pp3: String? = null,

        @field:JsonKey("pv2")
        var pv2: String? = null
)
