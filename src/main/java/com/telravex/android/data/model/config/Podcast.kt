/*
 * Holds a podcast section's site path, logo, section URL and service provider entries, each null
 * when absent from the JSON.
 */
package com.telravex.android.data.model.config

import com.google.gson.annotations.SerializedName

data class Podcast(

	@field:SerializedName("site_path")
	val sitePath: String? = null,

	@field:SerializedName("logo")
	val logo: String? = null,

	@field:SerializedName("sectionUrl")
	val sectionUrl: String? = null,

	@field:SerializedName("serviceProviders")
	val serviceProviders: List<ServiceProvidersItem>? = null
)
