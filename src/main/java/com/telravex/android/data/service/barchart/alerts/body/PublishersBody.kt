package com.telravex.android.data.service.barchart.alerts.body

import fp.c_2

/**
 * Three fields are typed Any, so their concrete types are set only by what callers pass.
 */
data class PublishersBody(

	@c_2("publisher_id")
	val publisherId: Any? = null,

	@c_2("recipient")
	val recipient: Any? = null,

	@c_2("title")
	val title: String? = null,

	@c_2("format")
	val format: String? = null,

	@c_2("use_default_recipient")
	val useDefaultRecipient: Any? = null,

	@c_2("type")
	val type: TypeBody? = null
)
