/*
 * Serializable audio details filled by Gson from snake_case keys such as stream_url; every field
 * has a default, and show_subscribe defaults to false.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Audio(@SerializedName("media_id") var mediaId: String? = null,
                 @SerializedName("stream_url") var streamUrl: String? = null, var duration: Long? = null,
                 @SerializedName("show_subscribe") var shouldShowSubscribe: Boolean = false, var position: String? = null) : Serializable
