/*
 * Holds an optional remove flag, width and height; each defaults to null.
 */
package com.telravex.android.domain.model.config

data class AdRemovalItemModel(
    val width: Int? = null,
    val remove: Boolean? = null,
    val height: Int? = null
)
