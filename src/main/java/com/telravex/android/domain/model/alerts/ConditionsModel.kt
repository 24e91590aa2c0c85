/*
 * Describes one condition; every field is nullable and defaults to null, so any subset may be
 * given.
 */
package com.telravex.android.domain.model.alerts

data class ConditionsModel (
	val propertyModel: PropertyModel? = null,
	val name: String? = null,
	val conditionId: String? = null,
	val operatorModel: OperatorModel? = null
)
