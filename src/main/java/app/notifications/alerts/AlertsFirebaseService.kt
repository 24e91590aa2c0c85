package app.notifications.alerts

import com.braze.Braze
import com.google.firebase.messaging.FirebaseMessagingService
import com.telravex.android.ui.notifications.TgamFCM
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import services.ServiceInjector

/**
 * The app's Firebase Messaging service base: a new FCM token is registered with Braze, so that the
 * alert pushes reach this device. Messages are left to the subclass, which posts the alerts itself.
 */
abstract class AlertsFirebaseService : FirebaseMessagingService() {

    override fun onCreate() {
        // The application's service component sets the push service's notifiers before it takes a
        // message; an application that holds no components (a plain test application) sets none.
        if (application is GeneratedComponentManager<*>) {
            (ServiceComponentManager(this).generatedComponent() as ServiceInjector).injectTgamFCM(this as TgamFCM)
        }
        super.onCreate()
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Braze.getInstance(this).registeredPushToken = token
    }
}
