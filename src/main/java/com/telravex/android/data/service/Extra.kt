/*
 * Optional profile extras; newsletters holds untyped elements, so callers must cast them.
 */
package com.telravex.android.data.service

data class Extra(
    val newsletters: List<Any?>? = null,
    val ssvcs: String? = null,
    val subscriptionProvider: String? = null
)
