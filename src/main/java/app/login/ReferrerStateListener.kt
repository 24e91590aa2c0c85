/*
 * Handles the referrer service's setup result. On OK it reads the referrer, passes it to the
 * callback only if it contains "fb" or "facebook", and marks the referrer as updated. An
 * unsupported-feature reply also marks it updated, while other codes leave the flag unset. The
 * connection is ended after handling, and any throwable is reported to CrashShield instead of
 * propagating.
 */
package app.login

import android.os.RemoteException
import app.belvera.CrashShield
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails

class ReferrerStateListener(
    private val client: InstallReferrerClient,
    private val callback: InstallReferrerHelper.ReferrerCallback
) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        if (CrashShield.isIgnored(this)) return
        try {
            when (responseCode) {
                InstallReferrerClient.InstallReferrerResponse.OK -> {
                    val details: ReferrerDetails = try {
                        client.installReferrer
                    } catch (ignored: RemoteException) {
                        // The connection is closed when the referrer cannot be read
                        try {
                            client.endConnection()
                        } catch (ignoredEnd: Exception) {
                        }
                        // This return skips setReferrerUpdated, so a failed read leaves the flag
                        // unset and the next fetch retries.
                        return
                    }
                    val referrer = details.installReferrer

                    if (referrer != null && (referrer.contains("fb") || referrer.contains("facebook"))) {
                        callback.onReferrerReceived(referrer)
                    }
                    // This runs whether or not the referrer matched, so a non-matching referrer is
                    // not fetched again either.
                    InstallReferrerHelper.setReferrerUpdated()
                }
                InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                    InstallReferrerHelper.setReferrerUpdated()
                }
            }

            try {
                client.endConnection()
            } catch (ignored: Exception) {
            }
        } catch (t: Throwable) {
            CrashShield.report(t, this)
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
    }
}
