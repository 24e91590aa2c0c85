/*
 * Groups an id, two required strings and a uri, which is the only field that may be null.
 */
package com.telravex.android.domain.model.alerts

data class BreakingNewsPayload(
	val id: String,
	val t: String,
	val b: String,
	val uri: String?
)
