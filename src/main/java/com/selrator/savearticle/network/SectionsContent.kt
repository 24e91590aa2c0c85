/*
 * Gson model of a section held as mutable nullable fields, where @SerializedName maps
 * underscore-prefixed JSON keys such as "_id" to plain Kotlin names. It nests a ParentContent and
 * an additional-properties object, and it also keeps the parent reference as a bare parent_id
 * string.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class SectionsContent (
        @SerializedName("_id") var id : String? = null,
        @SerializedName("_website") var website : String? = null,
        @SerializedName("type") var type : String? = null,
        @SerializedName("version") var version : String? = null,
        @SerializedName("name") var name : String? = null,
        @SerializedName("path") var path : String? = null,
        @SerializedName("parent_id") var parentId : String? = null,
        @SerializedName("parent") var parent : ParentContent? = null,
        @SerializedName("additional_properties") var additionalProperties : AdditionalPropertiesContent? = null,
        @SerializedName("_website_section_id") var websiteSectionId : String? = null
)
