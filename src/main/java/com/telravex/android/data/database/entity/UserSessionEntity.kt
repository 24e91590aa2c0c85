/*
 * Immutable user session record: most strings default to empty and subscriptionExpireTime to 0,
 * but id, userType, financialGoalsState, loginProvider and the four nullable fields have no
 * default, so every caller must pass them.
 */
package com.telravex.android.data.database.entity

data class UserSessionEntity(
    val id: String,
    val email: String = "",
    val name: String = "",
    val lastName: String = "",
    val displayName: String = "",
    val sfdcId: String = "",
    val countryCode: String = "",
    val userType: Int,
    val subscriptionProvider: String?,
    val subscriptionExpireTime: Long = 0,
    val cookie: String = "",
    val barchartJwt: String = "",
    val financialGoalsState: Int,
    val postalCode: String?,
    val ssvcs: String?,
    val loginProvider: String,
    val isSubscriber: Boolean?
)
