/*
 * Describes an alert target; every property is nullable and defaults to null, so partial data
 * still builds a model.
 */
package com.telravex.android.domain.model.alerts

data class TargetModel(
    val identifierDescription: String? = null,
    val identifier: String? = null,
    val kind: String? = null,
    val modeId: Int? = null,
    val display: String? = null,
    val name: String? = null,
    val description: String? = null,
    val targetId: Int? = null,
    val type: String? = null
)
