/*
 * Immutable pair of a caption and an image URL, compared by value.
 */
package com.telravex.android.domain.model

data class ImagesGallery(
    val fullcaption: String,
    val imageURL: String
)
