/*
 * Wraps the per-symbol results from getTechnicals together with the request Status.
 */
package com.telravex.android.data.service.barchart

data class BarchartTechnicalsResponse(
    val results: List<BarchartTechnicalsResult>,
    val status: Status
)
