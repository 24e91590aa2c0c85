package com.miui.referrer.api

import android.content.Context

/**
 * Stand-in for Xiaomi's GetApps install-referrer client (not served), which the AppsFlyer SDK asks for
 * an install's referrer when the class is present; under Robolectric its absence stops the SDK from
 * loading. There is no GetApps store here: a connection never becomes ready, and its listener hears
 * at once that the setup did not succeed.
 */
class GetAppsReferrerClient private constructor() {

    class Builder internal constructor() {
        fun build(): GetAppsReferrerClient = GetAppsReferrerClient()
    }

    companion object {
        fun newBuilder(context: Context): Builder = Builder()
    }

    fun isReady(): Boolean = false

    /** The setup ends with a code other than 0 (success): no store answers here. */
    fun startConnection(listener: GetAppsReferrerStateListener) {
        listener.onGetAppsReferrerSetupFinished(1)
    }

    fun endConnection() {}

    /** Never reached, as no connection becomes ready. */
    fun getInstallReferrer(): GetAppsReferrerDetails =
        throw IllegalStateException("no GetApps store: the client is not connected")
}
