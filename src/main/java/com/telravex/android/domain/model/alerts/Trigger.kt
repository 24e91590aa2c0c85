/*
 * Holds a trigger's date, description and title; all three are required and non-null.
 */
package com.telravex.android.domain.model.alerts

data class Trigger(
    val date: String,
    val description: String,
    val title: String
)
