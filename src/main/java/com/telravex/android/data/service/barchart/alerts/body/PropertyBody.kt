/*
 * Identifies the property a condition checks by a numeric id, plus an optional target object.
 */
package com.telravex.android.data.service.barchart.alerts.body

import com.google.gson.annotations.SerializedName

data class PropertyBody(

	@SerializedName("property_id")
	val propertyId: Int? = null,

	@SerializedName("target")
	val target: TargetBody? = null
)
