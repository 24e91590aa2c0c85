package media

import androidx.media3.session.CommandButton
import app.media.PlaybackActions
import androidx.media3.session.SessionCommand
import com.telravex.headliner.R

/**
 * The custom buttons of the audio notification; each sends one of PlaybackActions' commands,
 * which PlaybackService handles.
 */
enum class MediaButton(val command: SessionCommand, val displayName: String, val iconResId: Int) {
    REWIND(PlaybackActions.getRewind10(), "Rewind", R.drawable.cast_ic_notification_rewind10),
    FORWARD(PlaybackActions.getFastForward10(), "Forward", R.drawable.cast_ic_notification_forward10);

    fun toCommandButton(): CommandButton =
        CommandButton.Builder()
            .setSessionCommand(command)
            .setDisplayName(displayName)
            .setIconResId(iconResId)
            .build()
}
