package com.telravex.android.data.service.resizer

import fp.c_2

/**
 * version defaults to null so callers may omit it; photos holds one entry per source image.
 */
data class ResizerRequestBody(
        @c_2("version") val version: Int? = null,
        @c_2("photos") val photos: List<PhotoRequest>) {

    data class PhotoRequest(
            @c_2("src") val src: String,
            @c_2("options") val options: OptionsRequest) {
        /**
         * smart and focal are nullable, so either can be left unset.
         */
        data class OptionsRequest(
                @c_2("width") val width: Int,
                @c_2("height") val height: Int,
                @c_2("quality") val quality: Int,
                @c_2("smart") val smart: Boolean?,
                @c_2("focal") val focal: Focal?) {
            data class Focal(
                    @c_2("x") val x: Int,
                    @c_2("y") val y: Int)
        }
    }
}
