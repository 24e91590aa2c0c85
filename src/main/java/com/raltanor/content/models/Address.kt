/*
 * Holds a postal address read from JSON. generateAdapter = true makes Moshi load
 * AddressJsonAdapter from this package, and @Keep keeps the class through code shrinking.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Address(val country_name: String?,
                   val locality: String?,
                   val postal_code: String?,
                   val region: String?,
                   val street_address: String?,
                   val post_office_box: String?,
                   val extended_address: String?,
                   val additional_properties: MutableMap<String, Any>?)
