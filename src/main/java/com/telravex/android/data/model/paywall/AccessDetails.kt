/*
 * Keeps trials as a nullable JsonObject, leaving its inner fields unparsed here.
 */
package com.telravex.android.data.model.paywall

import com.google.gson.JsonObject

data class AccessDetails(
    val trials: JsonObject?
)
