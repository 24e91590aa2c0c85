/*
 * Describes one alert publisher; publisherId, recipient and useDefaultRecipient are typed Any?, so
 * their JSON shape follows whatever value the caller stores, while title, format and type have
 * fixed types.
 */
package com.telravex.android.data.service.barchart.alerts.body

import com.google.gson.annotations.SerializedName

data class PublishersBody(

	@SerializedName("publisher_id")
	val publisherId: Any? = null,

	@SerializedName("recipient")
	val recipient: Any? = null,

	@SerializedName("title")
	val title: String? = null,

	@SerializedName("format")
	val format: String? = null,

	@SerializedName("use_default_recipient")
	val useDefaultRecipient: Any? = null,

	@SerializedName("type")
	val type: TypeBody? = null
)
