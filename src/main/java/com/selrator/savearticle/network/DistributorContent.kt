/*
 * Gson-mapped name, category and subcategory strings; any key missing from the JSON stays null.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class DistributorContent(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("category")
    val category: String? = null,
    @SerializedName("subcategory")
    val subcategory: String? = null
)
