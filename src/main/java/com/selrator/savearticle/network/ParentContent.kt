/*
 * Gson model that maps a JSON object's "default" key to a nullable string.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class ParentContent (
    @SerializedName("default") val default : String? = null
)
