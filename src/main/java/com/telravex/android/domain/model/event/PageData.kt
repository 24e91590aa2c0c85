/*
 * Page details; pageViewType may be null, and datePublished defaults to null.
 */
package com.telravex.android.domain.model.event

data class PageData(
    val pageViewType: PageViewType?,
    val breadcrumb: String,
    val sectionName: String,
    val datePublished: String? = null
)
