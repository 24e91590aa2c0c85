package app.notifications.alerts

import com.braze.Braze
import com.google.firebase.messaging.FirebaseMessagingService

/**
 * The app's Firebase Messaging service base: a new FCM token is registered with Braze, so that the
 * alert pushes reach this device. Messages are left to the subclass, which posts the alerts itself.
 */
abstract class AlertsFirebaseService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Braze.getInstance(this).registeredPushToken = token
    }
}
