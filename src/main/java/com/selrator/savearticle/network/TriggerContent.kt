/*
 * Describes a trigger read by Gson: type, id and priority stay null when missing, while
 * referent_update defaults to false.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class TriggerContent (
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("referent_update")
    var referentUpdate: Boolean = false,
    @SerializedName("priority")
    var priority: String? = null )
