/*
 * Holds a service provider's name and link as read from config JSON.
 */
package com.telravex.android.data.model.config

import com.google.gson.annotations.SerializedName

data class ServiceProvidersItem(
    @SerializedName("name") val name: String? = null,
    @SerializedName("link") val link: String? = null
)
