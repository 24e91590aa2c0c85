/*
 * Models the user record that createUser returns, including names, contact numbers, channel
 * fields, identifiers and attributes. Every field is nullable and defaults to null, so callers
 * must check each value before they use it.
 */
package com.telravex.android.data.service.register

data class RegisterResponse(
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
    val attributes: Attributes? = null,
    val correlationId: String? = null,
    val sfdcAccountId: String? = null,
    val email: String? = null,
    val deliveryPhoneNumber: String? = null
)
