/*
 * Pairs an image id with its height and width as integers.
 */
package com.telravex.android.domain.model.config

data class ImageConfig(
    val id: String,
    val imgHeight: Int,
    val imgWidth: Int
)
