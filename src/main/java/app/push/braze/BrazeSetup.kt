package app.push.braze

import android.app.Application

/**
 * Sets up push and in-app messaging for the application once, at its start.
 */
interface BrazeSetup {
    fun init(app: Application)
}
