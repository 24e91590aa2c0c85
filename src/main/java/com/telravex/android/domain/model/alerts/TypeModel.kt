/*
 * Describes an alert's publisher type; all three properties are optional and default to null.
 */
package com.telravex.android.domain.model.alerts

data class TypeModel(
    val publisherTypeId: Int? = null,
    val provider: String? = null,
    val transport: String? = null
)
