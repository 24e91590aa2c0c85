package util

import android.content.Context
import android.media.AudioManager
import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** A list item that reacts to a tap with the given action. */
fun Modifier.clickableItem(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/** The click feedback a list item gives before its action runs: the system's key-click sound. */
fun onItemClicked(context: Context) {
    (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.playSoundEffect(AudioManager.FX_KEY_CLICK)
}
