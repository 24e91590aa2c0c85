package util

import android.content.Context
import android.media.AudioManager
import android.view.SoundEffectConstants
import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/** Makes an icon tappable, announced as a button. */
fun Modifier.clickableIcon(onClick: () -> Unit): Modifier = clickable(role = Role.Button, onClick = onClick)

/** The click's own side effect before a row's action runs: the system click sound. */
fun handleClick(context: Context) {
    (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.playSoundEffect(SoundEffectConstants.CLICK)
}
