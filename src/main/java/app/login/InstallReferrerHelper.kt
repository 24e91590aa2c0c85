/*
 * Fetches the install referrer until a flag in private shared preferences marks it as done. Each
 * call checks that flag first and, if it is unset, starts a referrer client connection whose
 * listener receives the callback. After a readable result or an unsupported-feature reply,
 * ReferrerStateListener sets the flag through setReferrerUpdated.
 */
package app.login

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.facebook.g_2

object InstallReferrerHelper {

    private const val PREF_NAME = "com.facebook.sdk.appEventPreferences"
    private const val PREF_KEY_REFERRER_UPDATED = "is_referrer_updated"

    interface ReferrerCallback {
        fun onReferrerReceived(referrer: String)
    }

    @JvmStatic
    fun fetchInstallReferrer(callback: ReferrerCallback) {
        if (!isReferrerUpdated()) {
            startReferrerConnection(callback)
        }
    }

    private fun isReferrerUpdated(): Boolean {
        return g_2.l()
            .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getBoolean(PREF_KEY_REFERRER_UPDATED, false)
    }

    private fun startReferrerConnection(callback: ReferrerCallback) {
        val client = InstallReferrerClient.newBuilder(g_2.l()).build()
        val stateListener = ReferrerStateListener(client, callback)
        // A failure to start the connection is swallowed and leaves the flag unset, so a later
        // call tries again.
        try {
            client.startConnection(stateListener)
        } catch (ignored: Exception) {
        }
    }

    fun setReferrerUpdated() {
        g_2.l()
            .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(PREF_KEY_REFERRER_UPDATED, true)
            .apply()
    }
}
