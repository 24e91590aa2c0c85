/*
 * Lists the three alert states, each paired with its display string.
 */
package com.telravex.android.domain.model.alerts

enum class AlertState(val value: String) {
	ACTIVE("Active"),
	INACTIVE("Inactive"),
	TRIGGERED("Triggered")
}
