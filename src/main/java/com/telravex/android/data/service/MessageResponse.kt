/*
 * Carries an optional message string read from the JSON key "message".
 */
package com.telravex.android.data.service

import com.google.gson.annotations.SerializedName

data class MessageResponse(
    @SerializedName(value = "message")
    val message: String? = null
)
