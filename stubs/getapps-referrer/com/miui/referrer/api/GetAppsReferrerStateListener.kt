package com.miui.referrer.api

/** Stand-in (see GetAppsReferrerClient): the listener of a connection's setup. */
interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)

    fun onGetAppsServiceDisconnected()
}
