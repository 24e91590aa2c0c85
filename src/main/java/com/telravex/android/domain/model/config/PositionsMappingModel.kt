/*
 * Holds one pairing of a string key with an integer value.
 */
package com.telravex.android.domain.model.config

data class PositionsMappingModel(
    val key: String,
    val value: Int
)
