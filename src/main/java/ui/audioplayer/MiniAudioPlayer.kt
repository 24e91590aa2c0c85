/*
 * Draws a compact player bar for the current media item and sends its taps to playback control and
 * click tracking. MiniAudioPlayer shows nothing unless both the PlayerState and its current media
 * item are non-null. Otherwise it renders a thin progress bar, the item title, a fixed label, a
 * play/pause or loading button and a close button. The progress bar reads a value that a coroutine
 * refreshes from currentState.player. The play/pause button goes through trackAudioMiniPlayerView
 * to togglePlayback, and the close button goes through handleCloseClick to stopPlayback; each
 * passes a callback that records a click with viewModel.trackClick under "audio-mini-player".
 */
package ui.audioplayer

import app.analytics.AudioPlayerViewModel
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import audio.PlayerState
import audio.stopPlayback
import audio.togglePlayback
import com.telravex.headliner.R
import components.LabelText
import components.LoadingIndicator
import components.SizedSpacer
import components.StyledText
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import articlescreen.PlaybackHolder
import screen.LocalIsLargeScreen
import app.ui.theme.getGrey600
import app.ui.theme.getGrey800
import theme.getMiniPlayerBackground
import theme.getMiniPlayerIconTint
import theme.getProgressColor
import theme.getProgressTrackColor
import app.ui.theme.googleSansRegularBodyMedium
import app.ui.theme.googleSansRegularTitleSmall
import androidx.media3.session.MediaController

@Composable
fun MiniAudioPlayer(
    state: PlayerState?,
    analytics: MediaController?,
    modifier: Modifier = Modifier,
    viewModel: AudioPlayerViewModel = hiltViewModel(),
    context: Context = LocalContext.current,
    onClick: () -> Unit,
) {
    // These early returns leave the composition empty when there is no state or no current item,
    // so the bar takes no space at all.
    val currentState = state ?: return
    val mediaItem = currentState.currentMediaItem ?: return

    // A null title becomes an empty string, so StyledText always receives a String.
    val title = (mediaItem.mediaMetadata.title ?: "").toString()

    // The whole column is clickable and calls onClick, but the two IconButtons inside consume
    // their own taps, so pressing them does not trigger onClick.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.getMiniPlayerBackground())
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // rememberSaveable keeps the last fraction across recreation, so the bar shows the
        // previous value until the polling loop writes a new one.
        var progress by rememberSaveable { mutableFloatStateOf(0f) }

        // Polls the playback position once a second.
        LaunchedEffect(currentState, analytics, mediaItem) {
            while (isActive) {
                val player = currentState.player
                val duration = player.duration
                // Position divided by duration gives the fraction, so 30000 ms of 120000 ms gives
                // 0.25. A duration of zero or less gives 0 instead of an infinite or NaN fraction.
                progress = if (duration > 0) player.currentPosition.toFloat() / duration else 0f
                delay(1000)
            }
        }

        LinearProgressIndicator(
            progress = { progress },
            modifier = Modifier.fillMaxWidth().height(2.dp),
            color = MaterialTheme.colorScheme.getProgressColor(),
            trackColor = MaterialTheme.colorScheme.getProgressTrackColor(),
            strokeCap = StrokeCap.Square,
            gapSize = 0.dp,
            drawStopIndicator = {},
        )
        Row(
            modifier = Modifier
                .padding(
                    vertical = 8.dp,
                    horizontal = if (LocalIsLargeScreen.current) 48.dp else 8.dp,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SizedSpacer(8.dp)
            // weight(1f) gives the text column whatever space is left after the spacers and the
            // two 44 dp buttons, so a long title is cut with an ellipsis instead of pushing the
            // buttons off the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
            ) {
                StyledText(
                    title,
                    maxLines = 1,
                    color = MaterialTheme.colorScheme.getGrey800(),
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.googleSansRegularTitleSmall(),
                )
                LabelText(
                    stringResource(R.string.listening_to),
                    MaterialTheme.typography.googleSansRegularBodyMedium(),
                    MaterialTheme.colorScheme.getGrey600(),
                )
            }
            SizedSpacer(8.dp)
            miniPlayerIconPlayPause(currentState, analytics, viewModel)
            // The close button passes trackCloseClick as a callback to stopPlayback, so
            // stopPlayback decides when the click is recorded.
            MiniPlayerIcon(
                onClick = {
                    handleCloseClick(analytics, context, viewModel)
                }
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = stringResource(R.string.text_general_close),
                    tint = MaterialTheme.colorScheme.getGrey600(),
                )
            }
        }
    }
}

@Composable
private fun miniPlayerIconPlayPause(
    currentState: PlayerState,
    analytics: MediaController?,
    viewModel: AudioPlayerViewModel,
) {
    MiniPlayerIcon(
        onClick = {
            trackAudioMiniPlayerView(analytics, currentState, viewModel)
        }
    ) {
        // Playback state 2 means the player is buffering.
        if (currentState.playbackState == 2) {
            LoadingIndicator(Modifier, Modifier.size(18.dp), strokeWidth = 2.dp)
        } else {
            // The drawable and the content description both follow isPlaying: a playing item shows
            // pause, and a paused item shows play.
            Icon(
                painter = painterResource(if (currentState.isPlaying) R.drawable.ic_audio_pause else R.drawable.ic_audio_play),
                contentDescription =
                    if (currentState.isPlaying) {
                        stringResource(R.string.text_general_pause)
                    } else {
                        stringResource(R.string.text_general_play)
                    },
                tint = MaterialTheme.colorScheme.getMiniPlayerIconTint(),
            )
        }
    }
}

@Composable
fun MiniPlayerIcon(
    onClick: () -> Unit,
    iconContent: @Composable () -> Unit,
) {
    // Both buttons share this 44 dp square touch target.
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(44.dp)
    ) {
        iconContent()
    }
}

private fun trackPlayPauseToggle(
    viewModel: AudioPlayerViewModel,
    isPlaying: Boolean,
) {
    // The label depends on the isPlaying value that togglePlayback passes back: true records
    // "Audio Play" and false records "Audio Pause".
    viewModel.trackClick(
        "audio-mini-player",
        if (isPlaying) "Audio Play" else "Audio Pause"
    )
}

private fun trackCloseClick(viewModel: AudioPlayerViewModel) {
    viewModel.trackClick("audio-mini-player", "Close")
}

private fun handleCloseClick(
    analytics: MediaController?,
    context: Context,
    viewModel: AudioPlayerViewModel
) {
    stopPlayback(analytics, context) { trackCloseClick(viewModel) }
}

private fun trackAudioMiniPlayerView(
    analytics: MediaController?,
    state: PlayerState,
    viewModel: AudioPlayerViewModel
) {
    // Every tap sets PlaybackHolder's current URL to this fixed string before toggling, whether
    // the tap plays or pauses.
    PlaybackHolder.setCurrentUrl("audio_mini_player")
    togglePlayback(analytics, state) { isPlaying ->
        trackPlayPauseToggle(viewModel, isPlaying)
    }
}
