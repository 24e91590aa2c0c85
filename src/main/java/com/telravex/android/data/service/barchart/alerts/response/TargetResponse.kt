/*
 * Holds one target record decoded from snake_case JSON keys, such as identifier_description and
 * target_id, into camel-case properties.
 */
package com.telravex.android.data.service.barchart.alerts.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a record missing any key still builds, and a
 * target can be made with only the fields it has.
 */
data class TargetResponse(@SerializedName("identifier") val identifier: String? = null,
                          @SerializedName("identifier_description") val identifierDescription: String? = null,
                          @SerializedName("qualifier_descriptions") val qualifierDescriptions: List<String>? = null,
                          @SerializedName("kind") val kind: String? = null,
                          @SerializedName("name") val name: String? = null,
                          @SerializedName("display") val display: String? = null,
                          @SerializedName("description") val description: String? = null,
                          @SerializedName("target_id") val targetId: Int? = null,
                          @SerializedName("mode_id") val modeId: Int? = null,
                          @SerializedName("type") val type: String? = null)
