/*
 * Content details; only size has a default (null); byline is a mutable ArrayList.
 */
package com.telravex.android.domain.model.event

data class ContentData(
    val contentType: String,
    val contentId: String,
    val accessCategory: String,
    val size: Int? = null,
    val creditLine: String?,
    val byline: ArrayList<String>
)
