/*
 * Holds three optional strings, jsonMemberShort, medium and jsonMemberLong, each defaulting to
 * null when omitted.
 */
package com.telravex.android.domain.model.alerts

data class DisplayModel (
	val jsonMemberShort: String? = null,
	val medium: String? = null,
	val jsonMemberLong: String? = null
)
