/*
 * Gson model for a picture that keeps the caption and exposes the JSON "url200" value as imgUrl.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class PictureContent (
    @SerializedName("caption") val caption : String? = null,
    @SerializedName("url200") val imgUrl : String? = null
)
