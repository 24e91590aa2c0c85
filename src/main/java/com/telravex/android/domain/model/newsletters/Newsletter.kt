/*
 * Immutable model of one newsletter, mostly nullable text fields, with a required fragmentId,
 * usable anywhere a NewsletterEntry is expected.
 */
package com.telravex.android.domain.model.newsletters

data class Newsletter(
    val image: String?,
    val imageAlt: String?,
    val code: String?,
    val subscriptionRequired: Boolean,
    val name: String?,
    val description: String?,
    val requiredProducts: String?,
    val sampleUrl: String?,
    val frequency: String?,
    val fragmentId: String
) : NewsletterEntry
