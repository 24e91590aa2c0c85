/*
 * Describes a list item's image: URL, description, aspect ratio and placement, with optional focal
 * points and auth token that default to null.
 */
package com.telravex.android.domain.model

import com.telravex.android.domain.model.accelerator.FocalPoints

data class ArticleListItemImageModel(
    val url: String,
    val contentDescription: String?,
    val aspectRatio: Float,
    val imagePlacement: ArticleListItemImagePlacement,
    val focalPoints: FocalPoints? = null,
    val authToken: String? = null
)
