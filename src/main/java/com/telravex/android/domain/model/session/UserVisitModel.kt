/*
 * Wraps a single Long date value describing one user visit.
 */
package com.telravex.android.domain.model.session

data class UserVisitModel(
    val date: Long
)
