package com.telravex.android.data.model.article

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default. SerializedName fixes the wire key, so renaming a property
 * keeps the JSON key unchanged.
 */
data class AdProperties(
        @field:SerializedName("adpg")
        var adpg: String? = null,

        @field:SerializedName("arena")
        var arena: String? = null,

        @field:SerializedName("topics")
        var topics: String? = null,

        @field:SerializedName("ekw")
        var ekw: String? = null,

        @field:SerializedName("loc")
        var loc: String? = null,

        @field:SerializedName("mode")
        var mode: String? = null,

        @field:SerializedName("pp0")
        var pp0: String? = null,

        @field:SerializedName("pp1")
        var pp1: String? = null,

        @field:SerializedName("pp2")
        var pp2: String? = null,

        @field:SerializedName("pp3")
        var pp3: String? = null,

        @field:SerializedName("pv2")
        var pv2: String? = null
)
