/*
 * Immutable record that holds one visit's date as a Long.
 */
package com.telravex.android.data.database.entity

data class UserVisitEntity(
    val date: Long
)
