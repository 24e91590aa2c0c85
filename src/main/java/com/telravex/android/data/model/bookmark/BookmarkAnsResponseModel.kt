/*
 * Gson maps a JSON object's keys onto these fields by their SerializedName values. Every field is
 * nullable, so a missing key leaves it null. The nested body key parses into
 * BookmarkBodyResponseModel.
 */
package com.telravex.android.data.model.bookmark

import com.google.gson.annotations.SerializedName

data class BookmarkAnsResponseModel(
    @SerializedName(value = "type")
    val type: String?,
    @SerializedName(value = "operation")
    val operation: String?,
    @SerializedName(value = "date")
    val date: String?,
    @SerializedName(value = "organization_id")
    val organization_id: String?,
    @SerializedName(value = "id")
    val id: String?,
    @SerializedName(value = "version")
    val version: String?,
    @SerializedName(value = "branch")
    val branch: String?,
    @SerializedName(value = "published")
    val published: Boolean?,
    @SerializedName(value = "created")
    val created: Boolean?,
    @SerializedName(value = "body")
    val body: BookmarkBodyResponseModel?
)
