/*
 * Describes the JSON body sent to the image resizer: an optional version and a list of photos,
 * each pairing a source string with width, height, quality and optional smart and focal settings,
 * written under the annotated Gson names.
 */
package com.telravex.android.data.service.resizer

import com.google.gson.annotations.SerializedName

data class ResizerRequestBody(
        @SerializedName("version") val version: Int? = null,
        @SerializedName("photos") val photos: List<PhotoRequest>) {

    data class PhotoRequest(
            @SerializedName("src") val src: String,
            @SerializedName("options") val options: OptionsRequest) {
        data class OptionsRequest(
                @SerializedName("width") val width: Int,
                @SerializedName("height") val height: Int,
                @SerializedName("quality") val quality: Int,
                @SerializedName("smart") val smart: Boolean?,
                @SerializedName("focal") val focal: Focal?) {
            /**
             * The focal point is given as two whole-number coordinates; nothing here limits their
             * range.
             */
            data class Focal(
                    @SerializedName("x") val x: Int,
                    @SerializedName("y") val y: Int)
        }
    }
}
