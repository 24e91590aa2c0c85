/*
 * Holds fifteen nullable registration values that each default to null, so any subset can be set
 * and a missing value stays distinct from an empty one.
 */
package com.telravex.android.domain.model.register

/**
 * Even isSubscriber and prizm are nullable, so callers must handle null rather than assume false
 * or zero.
 */
data class RegisterModel(
    val lastName: String? = null,
    val isSubscriber: Boolean? = null,
    val prizm: Int? = null,
    val displayName: String? = null,
    val chanelName: String? = null,
    val postalCode: String? = null,
    val firstName: String? = null,
    val chanelType: String? = null,
    val countryCode: String? = null,
    val billingPhoneNumber: String? = null,
    val guid: String? = null,
    val correlationId: String? = null,
    val sfdcAccountId: String? = null,
    val email: String? = null,
    val deliveryPhoneNumber: String? = null
)
