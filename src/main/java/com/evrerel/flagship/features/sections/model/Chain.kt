/*
 * A container read from JSON with a required chain type and name; left-column-first defaults to
 * false and column arrangement is optional.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

class Chain(@SerializedName("chain_type") val chainType: String,
            @SerializedName("chain_name") val chainName: String,
            @SerializedName("is_left_column_mobile_first") val isLeftColumnMobileFirst: Boolean = false,
            @SerializedName("column_arrangement") val columnArrangement: String? = null) : Container()
