/*
 * Gson model exposing only the boolean under the JSON key result.
 */
package com.telravex.android.data.model.newsletters

import com.google.gson.annotations.SerializedName

data class NewsletterSubscribeResponse(
    @SerializedName("result")
    val result: Boolean
)
