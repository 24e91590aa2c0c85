/*
 * Holds an image config's id with its width and height; any key missing from the JSON stays null.
 */
package com.telravex.android.data.model.config

import com.google.gson.annotations.SerializedName

data class ImageConfigsItem(

	@field:SerializedName("imgWidth")
	val imgWidth: Int? = null,

	@field:SerializedName("imgHeight")
	val imgHeight: Int? = null,

	@field:SerializedName("id")
	val id: String? = null
)
