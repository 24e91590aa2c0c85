/*
 * Builds notifications for a media3 session by handing each request to a
 * DefaultMediaNotificationProvider. The only change it makes is picking the small icon by Android
 * version. It handles no custom commands itself.
 */
package app.media

import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.media3.session.CommandButton
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import com.google.common.collect.ImmutableList
import com.telravex.headliner.R

class MediaNotificationProvider(
    val context: Context
) : MediaNotification.Provider {
    override fun handleCustomCommand(
        session: MediaSession,
        action: String,
        extras: Bundle
    ): Boolean {
        // Returning false tells the session that this provider did not handle the command.
        return false
    }

    override fun createNotification(
        mediaSession: MediaSession,
        mediaButtonPreferences: ImmutableList<CommandButton>,
        actionFactory: MediaNotification.ActionFactory,
        onNotificationChangedCallback: MediaNotification.Provider.Callback
    ): MediaNotification {
        // A new default provider is built on every call, so no provider state carries over between
        // notifications.
        val builder = DefaultMediaNotificationProvider(context)
        // Devices on Android 13 (API 33) and above get one drawable, and older devices get the
        // other.
        builder.setSmallIcon(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) R.drawable.ic_white_leaf else R.drawable.mute_off
        )

        return builder.createNotification(mediaSession, mediaButtonPreferences, actionFactory, onNotificationChangedCallback)
    }
}
