/*
 * Carries a workflow status code and note from JSON, both null when absent.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class WorkflowContent (
    @SerializedName("status_code")
    var statusCode: Int? = null,
    @SerializedName("note")
    var note: String? = null
)
