/*
 * Groups optional string attributes; every property is nullable and defaults to null, so missing
 * values stay null.
 */
package com.telravex.android.data.service

data class Attributes(
    val tOSDENIED: String? = null,
    val dATAPOLICY: String? = null,
    val mARKETINGPERMISSIONSDATE: String? = null,
    val mARKETINGPERMISSIONS: String? = null,
    val dATAPOLICYDATE: String? = null,
    val cHANGEDISPLAYNAME: String? = null,
    val tOSDATE: String? = null
)
