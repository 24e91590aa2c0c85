/*
 * Keeps a process-wide enabled flag that enable() sets; each call first asks CrashShield whether
 * this object is marked as crashing, and returns early if so.
 */
package gps

import app.belvera.CrashShield
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

internal object GpsTopicsManager {
    private val TAG = GpsTopicsManager::class.java.toString()

    private val executor by lazy { Executors.newCachedThreadPool() }

    private val enabled = AtomicBoolean(false)

    @JvmStatic
    fun enable() {
        if (CrashShield.isObjectCrashing(GpsTopicsManager::class.java)) {
            return
        }
        try {
            enabled.set(true)
        } catch (e: Throwable) {
            // Throwables go to CrashShield, not to the caller.
            CrashShield.handleThrowable(e, GpsTopicsManager::class.java)
        }
    }
}
