/*
 * Runnable that asks Google Play services for the advertising ID info and discards the result.
 * I/O, illegal-state and missing-Play-services errors are swallowed, so failures pass silently.
 */
package com.evrerel.adsinf

import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException

import java.io.IOException

class AdvertisingIdRunnable(val context: Context): Runnable {
    override fun run() {
        // failures to fetch the advertising id are ignored
        try {
            // getAdvertisingIdInfo throws IllegalStateException on the main thread, which would be
            // swallowed here, so run this on a background thread.
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: IOException) {
        } catch (e: IllegalStateException) {
        } catch (e: GooglePlayServicesNotAvailableException) {
        }
    }
}
