package com.telravex.android.data.service.barchart.alerts.body

import fp.c_2

/**
 * target is nullable; a PropertyBody may then carry only its propertyId.
 */
data class PropertyBody(

	@c_2("property_id")
	val propertyId: Int? = null,

	@c_2("target")
	val target: TargetBody? = null
)
