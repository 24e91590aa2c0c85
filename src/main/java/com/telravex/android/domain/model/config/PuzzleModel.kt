/*
 * Carries one puzzle entry; every field is nullable, so callers must null-check each.
 */
package com.telravex.android.domain.model.config

data class PuzzleModel(
    val enabled: Boolean?,
    val title: String?,
    val description: String?,
    val imageURL: String?,
    val url: String?
)
