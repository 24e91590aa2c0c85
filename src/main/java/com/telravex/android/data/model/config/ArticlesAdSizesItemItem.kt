/*
 * Holds one width and height pair read from the "w" and "h" JSON keys.
 */
package com.telravex.android.data.model.config

import com.google.gson.annotations.SerializedName

data class ArticlesAdSizesItemItem(

	@field:SerializedName("w")
	val W: Int? = null,

	@field:SerializedName("h")
	val H: Int? = null
)
