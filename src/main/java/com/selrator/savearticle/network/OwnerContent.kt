/*
 * Gson-mapped owner with nullable name and id; sponsored stays false unless the JSON sets it.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class OwnerContent(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("sponsored")
    var sponsored: Boolean = false,
    @SerializedName("id")
    var id: String? = null
)
