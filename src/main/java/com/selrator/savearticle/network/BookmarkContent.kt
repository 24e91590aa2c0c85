/*
 * Gson model for a JSON record holding string metadata, two boolean flags, a trigger object and
 * the nested body.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

/**
 * published and created are non-null Booleans, so a missing key leaves them false, because Gson
 * writes the fields directly.
 */
data class BookmarkContent(
    @SerializedName("type")
    var type: String?,

    @SerializedName("operation")
    var operation: String?,

    @SerializedName("date")
    var date: String?,

    @SerializedName("organization_id")
    var organizationId: String?,

    @SerializedName("id")
    var id: String?,

    @SerializedName("version")
    var version: String?,

    @SerializedName("branch")
    var branch: String?,

    @SerializedName("published")
    var published: Boolean,

    @SerializedName("created")
    var created: Boolean,

    @SerializedName("trigger")
    var trigger: TriggerContent?,

    @SerializedName("body")
    val body: BodyContent?
)
