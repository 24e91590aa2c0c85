package com.telravex.android.data.service.resizer

import fp.c_2

data class ResizerResponse(@c_2("results") val results: List<UrlResponse>) {
    /**
     * Each result holds a src and the url returned for it.
     */
    data class UrlResponse(
            @c_2("src") val src: String,
            @c_2("url") val url: String)
}
