/*
 * Immutable value grouping four plain strings: id, path, navName and name.
 */
package com.telravex.android.data.database.entity

data class HomeSubSectionEntity(
    val id: String,
    val path: String,
    val navName: String,
    val name: String
)
