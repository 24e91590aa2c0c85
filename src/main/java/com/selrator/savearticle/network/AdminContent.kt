/*
 * Gson-mapped holder for an "alias_ids" string list that may be absent.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class AdminContent(
        @SerializedName("alias_ids")
        var aliasIds: List<String>?
)
