/*
 * Sets up Braze for the application: it registers the activity lifecycle listener, identifies the
 * Braze user by the device id, and installs the injected notification factory.
 */
package app.push.braze

import android.app.Application
import app.session3.DeviceIdSource
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.IBrazeNotificationFactory

class BrazeInitializer(
    private var uuidProviderUseCase: DeviceIdSource,
    private val notificationFactory: IBrazeNotificationFactory
): BrazeSetup {

    override fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(
            BrazeActivityLifecycleCallbackListener(
                true, // Session handling
                true  // In-App Message Manager registration
            )
        )
        // The id from DeviceIdSource becomes the Braze user id, so pushes and attributes are tied
        // to this device.
        val token = uuidProviderUseCase.getOrCreateDeviceId()
        Braze.getInstance(app).changeUser(token)
        Braze.customBrazeNotificationFactory = notificationFactory
    }

}
