/*
 * Gson-mapped page metadata strings that stay null when their key is absent.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

/**
 * JSON "newskeywords" has no underscore, unlike the other keys, and keywords are held as one
 * unsplit string.
 */
data class MetadataContent(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("keywords")
    val keywords: String? = null,
    @SerializedName("meta_title")
    val metaTitle: String? = null,
    @SerializedName("content_code")
    val contentCode: String? = null,
    @SerializedName("newskeywords")
    val newsKeywords: String? = null
)
