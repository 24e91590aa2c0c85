package com.telravex.android.domain.model.accelerator

/**
 * The point of an image (in pixels) that a crop keeps in view; sent to the resizer as focal x and y.
 */
data class FocalPoints(
    val x: Int,
    val y: Int
)
