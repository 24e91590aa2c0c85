/*
 * Models the three user tiers as singletons, each carrying a numeric id and a short tag from
 * getRgcgValue.
 */
package com.telravex.android.domain.model.session

sealed class UserTier(val id: Int) {

    object Anonymous : UserTier(USER_TYPE_ANONYMOUS)
    object Registered : UserTier(USER_TYPE_REGISTERED)
    object Subscriber : UserTier(USER_TYPE_SUBSCRIBER)

    fun getRgcgValue(): String = when (this) {
        Subscriber -> "2"
        Registered -> "1"
        Anonymous -> "n"
    }
}
