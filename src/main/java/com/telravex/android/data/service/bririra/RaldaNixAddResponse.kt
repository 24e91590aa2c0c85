/*
 * Reply to validate and add; a missing added key leaves false.
 */
package com.telravex.android.data.service.bririra

import com.google.gson.annotations.SerializedName

data class RaldaNixAddResponse(
    @SerializedName("added") val added: Boolean = false
)
