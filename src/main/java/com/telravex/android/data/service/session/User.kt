/*
 * Holds a user's profile details as an immutable value.
 */
package com.telravex.android.data.service.session

import com.telravex.android.data.service.Attributes

/**
 * Every property is nullable and defaults to null, so any subset can be given.
 */
data class User(
    val firstName: String? = null,
    val lastName: String? = null,
    val isSubscriber: Boolean? = null,
    val displayName: String? = null,
    val countryCode: String? = null,
    val guid: String? = null,
    val correlationId: String? = null,
    val sfdcAccountId: String? = null,
    val attributes: Attributes? = null,
    val email: String? = null,
    val postalCode: String? = null,
    val socialProvider: String? = null
)
